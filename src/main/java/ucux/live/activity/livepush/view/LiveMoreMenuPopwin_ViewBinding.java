/*
 * Wires a LiveMoreMenuPopwin to its layout. The constructor finds the required list view, stores
 * it in mListView and routes its item clicks to onMenuItemClick; unbind undoes both and can run
 * only once.
 */
package ucux.live.activity.livepush.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import ucux.live.R;

public class LiveMoreMenuPopwin_ViewBinding<T extends LiveMoreMenuPopwin> implements Unbinder {
  protected T target;

  private View view2131493140;

  public LiveMoreMenuPopwin_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.lv_more_menu, "field 'mListView' and method 'onMenuItemClick'");
    target.mListView = finder.castView(view, R.id.lv_more_menu, "field 'mListView'", ListView.class);
    // Kept so unbind can detach the click listener even after target.mListView has been nulled.
    view2131493140 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onMenuItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    ((AdapterView<?>) view2131493140).setOnItemClickListener(null);
    view2131493140 = null;

    this.target = null;
  }
}
