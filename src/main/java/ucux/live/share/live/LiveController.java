/*
 * Inflates view_live_controller, binds it with Butter Knife and puts the host screen's middle
 * buttons into the menu bar. Chat state lives here: initDmManager sets the room and speak flag,
 * exitDm drops the room, and canSpeak checks both before the input opens or a message joins the
 * list. Close and right-button taps are passed to the ILiveController callback; menu, emoji and
 * send taps are handled in place.
 */
package ucux.live.share.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import ms.tool.ResourceUtil;
import ms.view.TapEditText;
import ucux.frame.emojiutil.EmojiView;
import ucux.frame.util.AppUtil;
import ucux.live.R;

/**
 * Overlay of the live screens: participant count, close, menu bar with the screen's buttons, and the
 * chat room's messages (danmaku) with the input to send one.
 */
public class LiveController {
    public View mRootView;
    final Activity mHost;
    final ILiveController mCallback;
    final boolean mIsPusher;
    /**
     * Backs the danmaku list; messages are plain strings shown in holder_live_dm_item rows.
     */
    final ArrayAdapter<String> mDmAdapter;
    /**
     * Null or empty means there is no chat room, which blocks both opening the input and sending.
     */
    String mChatRoomID;
    /**
     * Stays true until initDmManager or setAllowSpeakMsg changes it; canSpeak ignores it for the
     * pusher.
     */
    boolean allowSpeakMsg = true;

    @BindView(R.id.tv_play_cnt)
    TextView tvPlayCnt;
    @BindView(R.id.btn_close)
    ImageButton btnClose;
    @BindView(R.id.btn_menu_switch)
    ImageButton btnMenuSwitch;
    @BindView(R.id.btn_menu_screen)
    ImageButton btnRightMenu;
    @BindView(R.id.grp_menu_root)
    LinearLayout grpMenuRoot;
    @BindView(R.id.grp_menu_input)
    RelativeLayout grpInputRoot;
    @BindView(R.id.et_menu_input)
    TapEditText etInput;
    @BindView(R.id.v_emoji)
    EmojiView vEmoji;
    @BindView(R.id.iv_emoji_indicator)
    ImageView ivEmojiIndicator;
    @BindView(R.id.lv_dm)
    ListView lvTm;

    /** isPusher: true on the push screen, whose user hosts the chat room and may speak while it is muted. */
    public LiveController(Activity host, boolean isPusher, ILiveController callback) {
        mHost = host;
        mIsPusher = isPusher;
        mCallback = callback;
        mRootView = LayoutInflater.from(host).inflate(R.layout.view_live_controller, null);
        // Binding must come before the loop below, which adds views to grpMenuRoot.
        ButterKnife.bind(this, mRootView);
        // The callback is asked for its buttons during construction, so it has to be able to build
        // them at that point.
        for (ImageButton menu : callback.getMidControllerMenus()) grpMenuRoot.addView(menu);
        mDmAdapter = new ArrayAdapter<>(host, R.layout.holder_live_dm_item);
        lvTm.setAdapter(mDmAdapter);
        vEmoji.setTargetEditText(etInput);
    }

    /**
     * Builds a square button with the given id and icon, a transparent background and a side of
     * ResourceUtil.dip2px(context, 40), using LinearLayout params to match the menu bar.
     */
    public static ImageButton createControllerMenu(Context context, int id, int drawableRes) {
        ImageButton button = new ImageButton(context);
        button.setId(id);
        button.setImageResource(drawableRes);
        button.setBackgroundColor(0);
        int size = ResourceUtil.dip2px(context, 40);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return button;
    }

    public void setTmEnabled(boolean enabled) {
        lvTm.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike setTmEnabled(false), this also drops the messages, so the list starts empty when
     * shown again.
     */
    public void hideTmListViewAndClear() {
        mDmAdapter.clear();
        lvTm.setVisibility(View.GONE);
    }

    public void initDmManager(String chatRoomID, boolean allowSpeak) {
        mChatRoomID = chatRoomID;
        allowSpeakMsg = allowSpeak;
    }

    /**
     * After this, canSpeak refuses until initDmManager sets a room again; the speak flag is left
     * as it is.
     */
    public void exitDm() {
        mChatRoomID = null;
        mDmAdapter.clear();
    }

    public boolean isAllowSpeakMsg() {
        return allowSpeakMsg;
    }

    public void setAllowSpeakMsg(boolean allow) {
        allowSpeakMsg = allow;
    }

    public String getPlayCntText() {
        return tvPlayCnt.getText().toString();
    }

    public void setPlayCntText(String text) {
        tvPlayCnt.setText(text);
    }

    /** A tap on the video closes an open input; returns whether it did. */
    public boolean onSpaceClick() {
        // Returns false when the input is already hidden, so the caller can handle the tap itself.
        if (grpInputRoot.getVisibility() != View.VISIBLE) return false;
        showInput(false);
        return true;
    }

    public void onMsgButtonClick() {
        if (!canSpeak()) return;
        showInput(true);
        etInput.requestFocus();
    }

    /** Shows the message in the chat room list; refused without a room or while speaking is off. */
    public void sendDmMessage(String msg) {
        if (!canSpeak()) return;
        mDmAdapter.add(msg);
        // Scrolls to the newest row at index count minus one; after the third message, that is row
        // 2.
        lvTm.setSelection(mDmAdapter.getCount() - 1);
    }

    private boolean canSpeak() {
        // Checks run in order, a missing room first and then the mute; the pusher passes the mute
        // check, so on the push screen only a missing room blocks speaking.
        if (TextUtils.isEmpty(mChatRoomID)) AppUtil.showToast(mHost, "没有聊天室,不能发言。");
        else if (!allowSpeakMsg && !mIsPusher) AppUtil.showToast(mHost, "已禁言,不能发言。");
        else return true;
        return false;
    }

    private void showInput(boolean show) {
        grpInputRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding also closes the emoji panel and the soft keyboard, so neither stays over the
        // video.
        if (!show) {
            vEmoji.setVisibility(View.GONE);
            ((InputMethodManager) mHost.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.btn_close)
    void onCloseClick(View view) {
        mCallback.onCloseButtonClick();
    }

    @OnClick(R.id.btn_menu_screen)
    void onScreenOrientationClick(View view) {
        mCallback.onRightButtonClick(view);
    }

    @OnClick(R.id.btn_menu_switch)
    void onMenuSwitchClick(View view) {
        grpMenuRoot.setVisibility(grpMenuRoot.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.iv_emoji_indicator)
    void onEmojiIndicatorClick(View view) {
        vEmoji.setVisibility(vEmoji.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_menu_send)
    void onSendMenuClick(View view) {
        String text = etInput.getText().toString();
        if (TextUtils.isEmpty(text)) return;
        sendDmMessage(text);
        // The text is cleared and the input closed even when sendDmMessage refused the message.
        etInput.setText("");
        showInput(false);
    }
}
