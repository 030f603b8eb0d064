package ucux.live.activity.livepush.view;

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

/**
 * Binds LiveController's view fields and click handlers from a layout source. unbind() undoes both
 * and may be called only once.
 */
public class LiveController_ViewBinding<T extends LiveController> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept here so unbind() can remove its listener after the target's fields
   * have been cleared.
   */
  private View btnCloseView;

  private View btnMenuSwitchView;

  private View btnRightMenuView;

  private View ivEmojiIndicatorView;

  private View btnMenuSendView;

  /**
   * Every lookup is required, so a missing id or a wrong view type fails here with the quoted
   * field name rather than later as a null field.
   */
  public LiveController_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvPlayCnt = finder.findRequiredViewAsType(source, R.id.tv_play_cnt, "field 'tvPlayCnt'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    // Debounced, so a second tap on any debounced view is ignored until the first click has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_menu_switch, "field 'btnMenuSwitch' and method 'onMenuSwitchClick'");
    target.btnMenuSwitch = finder.castView(view, R.id.btn_menu_switch, "field 'btnMenuSwitch'", ImageButton.class);
    btnMenuSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuSwitchClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_menu_screen, "field 'btnRightMenu' and method 'onScreenOrientationClick'");
    target.btnRightMenu = finder.castView(view, R.id.btn_menu_screen, "field 'btnRightMenu'", ImageButton.class);
    btnRightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onScreenOrientationClick(clickedView);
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
      public void doClick(View clickedView) {
        target.onEmojiIndicatorClick(clickedView);
      }
    });
    target.lvTm = finder.findRequiredViewAsType(source, R.id.lv_dm, "field 'lvTm'", ListView.class);
    // btn_menu_send has a handler but no field on the target, so this reference is the only one
    // kept for unbind().
    view = finder.findRequiredView(source, R.id.btn_menu_send, "method 'onSendMenuClick'");
    btnMenuSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSendMenuClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is cleared last, and a second unbind() throws instead
    // of silently passing.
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

    // Listeners are removed because their anonymous classes hold the target, and these views may
    // outlive the controller.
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

    this.target = null;
  }
}
