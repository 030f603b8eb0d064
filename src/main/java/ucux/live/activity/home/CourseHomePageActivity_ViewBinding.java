/*
 * Binds CourseHomePageActivity's tab layout and view pager by id and connects the back and more
 * views to onNavBackClick and onNavMoreClick through debouncing listeners that pass along the
 * clicked view. unbind nulls the fields, clears both listeners and drops the target.
 */
package ucux.live.activity.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class CourseHomePageActivity_ViewBinding<T extends CourseHomePageActivity> implements Unbinder {
  protected T target;

  /**
   * Back view, kept so unbind can clear its listener.
   */
  private View view2131493079;

  /**
   * More view, kept for the same reason.
   */
  private View view2131493092;

  public CourseHomePageActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_course, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_course, "field 'mViewPager'", ViewPager.class);
    view = finder.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    view2131493079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navMore, "method 'onNavMoreClick'");
    view2131493092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavMoreClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a second unbind throws here instead of
    // clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    view2131493079.setOnClickListener(null);
    view2131493079 = null;
    view2131493092.setOnClickListener(null);
    view2131493092 = null;

    this.target = null;
  }
}
