/*
 * Fills a LiveStateView's content text, right-hand group, retry image and loading bar from its
 * layout, and clears those four fields again on unbind.
 */
package ucux.live.activity.livepush.view;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import ucux.live.R;

public class LiveStateView_ViewBinding<T extends LiveStateView> implements Unbinder {
  protected T target;

  public LiveStateView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws when the id is missing or the view
    // has another type.
    target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_ph_content, "field 'tvContent'", TextView.class);
    target.grpRight = finder.findRequiredViewAsType(source, R.id.grp_ph_right, "field 'grpRight'", FrameLayout.class);
    target.ivRetry = finder.findRequiredViewAsType(source, R.id.iv_ph_retry, "field 'ivRetry'", ImageView.class);
    target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_ph, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once; a second call throws because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;
    target.grpRight = null;
    target.ivRetry = null;
    target.pbLoading = null;

    this.target = null;
  }
}
