/*
 * Hands Butter Knife a LiveStateView_ViewBinding for the target; its constructor binds the views,
 * and it is returned as the Unbinder.
 */
package ucux.live.activity.livepush.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveStateView_ViewBinder implements ViewBinder<LiveStateView> {
  @Override
  public Unbinder bind(Finder finder, LiveStateView target, Object source) {
    return new LiveStateView_ViewBinding<>(target, finder, source);
  }
}
