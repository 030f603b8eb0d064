/*
 * Hands Butter Knife a LiveMoreMenuPopwin_ViewBinding for the target; that object's constructor
 * does all the binding and is returned as the Unbinder.
 */
package ucux.live.activity.livepush.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveMoreMenuPopwin_ViewBinder implements ViewBinder<LiveMoreMenuPopwin> {
  @Override
  public Unbinder bind(Finder finder, LiveMoreMenuPopwin target, Object source) {
    return new LiveMoreMenuPopwin_ViewBinding<>(target, finder, source);
  }
}
