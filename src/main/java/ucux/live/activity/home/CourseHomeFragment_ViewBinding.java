/*
 * Binds CourseHomeFragment's three view fields by id and connects the "more hot courses" view to
 * onMoreHotCourseClick through a debouncing click listener. unbind undoes this in reverse: it
 * nulls the fields, clears the listener and drops the target.
 */
package ucux.live.activity.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ms.view.ExpandedGridView;

import ucux.live.R;

public class CourseHomeFragment_ViewBinding<T extends CourseHomeFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clicked view so unbind can clear its listener.
   */
  private View view2131493134;

  public CourseHomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mGrpAdRoot = finder.findRequiredViewAsType(source, R.id.grp_course_ad_root, "field 'mGrpAdRoot'", FrameLayout.class);
    target.mGridHotCourse = finder.findRequiredViewAsType(source, R.id.gv_hot_course, "field 'mGridHotCourse'", ExpandedGridView.class);
    target.mGridRcmdCourse = finder.findRequiredViewAsType(source, R.id.gv_rcmd_course, "field 'mGridRcmdCourse'", ExpandedGridView.class);
    view = finder.findRequiredView(source, R.id.tv_more_hot_course, "method 'onMoreHotCourseClick'");
    view2131493134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreHotCourseClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGrpAdRoot = null;
    target.mGridHotCourse = null;
    target.mGridRcmdCourse = null;

    view2131493134.setOnClickListener(null);
    view2131493134 = null;

    this.target = null;
  }
}
