/*
 * Wires the views of a LiveController's layout into its fields and routes clicks on five views to
 * its handler methods, using ButterKnife's Finder to look each view up by id inside the given
 * source. The constructor does every lookup and listener setup once. unbind reverses this by
 * nulling the target's fields, detaching the listeners and dropping the target. unbind may run
 * only once: a second call finds target null and throws IllegalStateException.
 */
package ucux.live.share.live;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ms.view.TapEditText;

import ucux.frame.emojiutil.EmojiView;
import ucux.live.R;

public class LiveController_ViewBinding<T extends LiveController> implements Unbinder {
  /**
   * Held until unbind, which uses null here as its "already cleared" marker.
   */
  protected T target;

  /**
   * This field and the four below keep each clickable view so unbind can detach its listener, even
   * for views the target has no field for.
   */
  private View btnCloseView;

  private View btnMenuSwitchView;

  private View btnRightMenuView;

  private View ivEmojiIndicatorView;

  private View btnMenuSendView;

  /**
   * The description strings name the field and method in the error ButterKnife raises when a
   * required view is absent or has the wrong type, so layout ids and the declared view types must
   * match.
   */
  public LiveController_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvPlayCnt = finder.findRequiredViewAsType(source, R.id.tv_play_cnt, "field 'tvPlayCnt'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a double
    // tap does not run onCloseClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_menu_switch, "field 'btnMenuSwitch' and method 'onMenuSwitchClick'");
    target.btnMenuSwitch = finder.castView(view, R.id.btn_menu_switch, "field 'btnMenuSwitch'", ImageButton.class);
    btnMenuSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuSwitchClick(p0);
      }
    });
    // The id btn_menu_screen fills the field btnRightMenu and calls onScreenOrientationClick;
    // renaming either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.btn_menu_screen, "field 'btnRightMenu' and method 'onScreenOrientationClick'");
    target.btnRightMenu = finder.castView(view, R.id.btn_menu_screen, "field 'btnRightMenu'", ImageButton.class);
    btnRightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScreenOrientationClick(p0);
      }
    });
    target.grpMenuRoot = finder.findRequiredViewAsType(source, R.id.grp_menu_root, "field 'grpMenuRoot'", LinearLayout.class);
    target.grpInputRoot = finder.findRequiredViewAsType(source, R.id.grp_menu_input, "field 'grpInputRoot'", RelativeLayout.class);
    target.etInput = finder.findRequiredViewAsType(source, R.id.et_menu_input, "field 'etInput'", TapEditText.class);
    target.vEmoji = finder.findRequiredViewAsType(source, R.id.v_emoji, "field 'vEmoji'", EmojiView.class);
    view = finder.findRequiredView(source, R.id.iv_emoji_indicator, "field 'ivEmojiIndicator' and method 'onEmojiIndicatorClick'");
    target.ivEmojiIndicator = finder.castView(view, R.id.iv_emoji_indicator, "field 'ivEmojiIndicator'", ImageView.class);
    ivEmojiIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmojiIndicatorClick(p0);
      }
    });
    // The id lv_dm fills the field lvTm.
    target.lvTm = finder.findRequiredViewAsType(source, R.id.lv_dm, "field 'lvTm'", ListView.class);
    // This view only gets a click handler and has no field on the target, so btnMenuSendView is
    // the only reference to it.
    view = finder.findRequiredView(source, R.id.btn_menu_send, "method 'onSendMenuClick'");
    btnMenuSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMenuClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading the field into a local first means the guard and the clearing below act on the same
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPlayCnt = null;
    target.btnClose = null;
    target.btnMenuSwitch = null;
    target.btnRightMenu = null;
    target.grpMenuRoot = null;
    target.grpInputRoot = null;
    target.etInput = null;
    target.vEmoji = null;
    target.ivEmojiIndicator = null;
    target.lvTm = null;

    // Removing the listeners drops the anonymous classes that capture target, so the view tree no
    // longer reaches the controller.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnMenuSwitchView.setOnClickListener(null);
    btnMenuSwitchView = null;
    btnRightMenuView.setOnClickListener(null);
    btnRightMenuView = null;
    ivEmojiIndicatorView.setOnClickListener(null);
    ivEmojiIndicatorView = null;
    btnMenuSendView.setOnClickListener(null);
    btnMenuSendView = null;

    // Cleared last, so a repeat call hits the guard above.
    this.target = null;
  }
}
