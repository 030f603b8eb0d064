/*
 * Binds BaseSearchActivity's views. The constructor looks up the required navInput field and
 * attaches a debounced click listener on navBack that calls onNavBackClick. unbind clears the
 * field, detaches the listener and drops the target.
 */
package ucux.live.activity.base;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class BaseSearchActivity_ViewBinding<T extends BaseSearchActivity> implements Unbinder {
  protected T target;

  private View view2131493079;

  public BaseSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.navInput = finder.findRequiredViewAsType(source, R.id.navInput, "field 'navInput'", EditText.class);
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
    // unbind can run only once per binding, because a second call finds the target already null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navInput = null;

    view2131493079.setOnClickListener(null);
    view2131493079 = null;

    this.target = null;
  }
}
