/*
 * Hands Butter Knife a LiveController_ViewBinding for the controller; that object does the binding
 * and is returned as the Unbinder.
 */
package ucux.live.share.live;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveController_ViewBinder implements ViewBinder<LiveController> {
  @Override
  public Unbinder bind(Finder finder, LiveController target, Object source) {
    return new LiveController_ViewBinding<>(target, finder, source);
  }
}
