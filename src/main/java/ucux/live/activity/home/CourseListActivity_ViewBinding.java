/*
 * Binds CourseListActivity's title TextView and connects the back view to onNavBackClick through a
 * debouncing listener. unbind nulls the field, clears that listener and drops the target.
 */
package ucux.live.activity.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class CourseListActivity_ViewBinding<T extends CourseListActivity> implements Unbinder {
  protected T target;

  /**
   * Back view, kept so unbind can clear its click listener.
   */
  private View view2131493079;

  public CourseListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.navTitle, "field 'tvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.navBack, "method 'onNavBackClick'");
    view2131493079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;

    view2131493079.setOnClickListener(null);
    view2131493079 = null;

    this.target = null;
  }
}
