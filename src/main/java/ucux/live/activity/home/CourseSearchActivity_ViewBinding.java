/*
 * Extends the base search binding: the base constructor binds the shared fields, and this class
 * adds a debouncing listener on nav_search that calls onSearchViewClick. unbind runs the base
 * cleanup first, then clears its own listener.
 */
package ucux.live.activity.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;
import ucux.live.activity.base.BaseSearchActivity_ViewBinding;

public class CourseSearchActivity_ViewBinding<T extends CourseSearchActivity> extends BaseSearchActivity_ViewBinding<T> {
  /**
   * Search view, kept so unbind can clear its listener.
   */
  private View view2131493081;

  public CourseSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    view = finder.findRequiredView(source, R.id.nav_search, "method 'onSearchViewClick'");
    view2131493081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The base bindings are cleared before this class's own listener.
    super.unbind();

    view2131493081.setOnClickListener(null);
    view2131493081 = null;
  }
}
