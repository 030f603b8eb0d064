/*
 * Binds CourseSearchFragment's grid and its two panels, and routes grid item clicks to
 * onSearchItemClick with all four callback arguments. unbind nulls the fields, clears the item
 * listener and drops the target.
 */
package ucux.live.activity.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import ucux.live.R;

public class CourseSearchFragment_ViewBinding<T extends CourseSearchFragment> implements Unbinder {
  protected T target;

  private View view2131493130;

  public CourseSearchFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the grid field and its item-click binding, so the view is cast after
    // it is found.
    view = finder.findRequiredView(source, R.id.gv_course, "field 'mGridView' and method 'onSearchItemClick'");
    target.mGridView = finder.castView(view, R.id.gv_course, "field 'mGridView'", GridView.class);
    view2131493130 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onSearchItemClick(p0, p1, p2, p3);
      }
    });
    target.mGrpEmpty = finder.findRequiredViewAsType(source, R.id.grp_empty, "field 'mGrpEmpty'", LinearLayout.class);
    target.mGrpLoading = finder.findRequiredViewAsType(source, R.id.grp_loading, "field 'mGrpLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.mGrpEmpty = null;
    target.mGrpLoading = null;

    ((AdapterView<?>) view2131493130).setOnItemClickListener(null);
    // The grid reference is dropped after its item listener is cleared.
    view2131493130 = null;

    this.target = null;
  }
}
