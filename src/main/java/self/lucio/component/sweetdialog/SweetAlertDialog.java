/*
 * Builds its whole layout in code: a vertical column of mark, spinner, title and content, then a
 * row of cancel and confirm buttons. After that it applies default texts and the requested type.
 * The setters return the dialog so they can be chained, and changeAlertType can be called while
 * the dialog shows to swap the mark for the spinner. Both buttons send their clicks to onClick,
 * which calls the matching listener or, if there is none, dismisses.
 */
package self.lucio.component.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Alert with a type mark (warning, error, success) or a spinner (progress), a title, a content text and
 * cancel/confirm buttons. The type and texts can change while it shows. A button without a listener
 * dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Only error, success and progress get their own treatment; warning and any other value show
     * the exclamation mark together with the confirm button.
     */
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final TextView mMark, mTitle, mContent;
    private final ProgressBar mProgress;
    private final Button mCancel, mConfirm;
    private OnSweetClickListener mCancelListener, mConfirmListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp in pixels: at density 2.0 that is 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mMark = add(root, new TextView(context));
        mMark.setTextSize(32);
        mProgress = add(root, new ProgressBar(context));
        mTitle = add(root, new TextView(context));
        mTitle.setTextSize(18);
        mContent = add(root, new TextView(context));
        LinearLayout buttons = add(root, new LinearLayout(context));
        mCancel = add(buttons, new Button(context));
        mConfirm = add(buttons, new Button(context));
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        setContentView(root);
        // showCancelButton(false) comes last because setCancelText makes the cancel button
        // visible; without it, new dialogs would show cancel. The null title and content start
        // hidden.
        setTitleText(null).setContentText(null).setConfirmText("确定").setCancelText("取消").showCancelButton(false);
        // Runs after the defaults so that the type, not setConfirmText, decides whether the
        // confirm button shows.
        changeAlertType(alertType);
    }

    private static <V extends View> V add(ViewGroup parent, V view) {
        parent.addView(view);
        return view;
    }

    private static void setShownText(TextView view, String text) {
        view.setText(text);
        // Null or empty text collapses the view with GONE, so it takes no space in the column.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** A progress dialog shows a spinner and no confirm button; the other types show their mark and it. */
    public void changeAlertType(int alertType) {
        boolean progress = alertType == PROGRESS_TYPE;
        mMark.setText(alertType == ERROR_TYPE ? "×" : alertType == SUCCESS_TYPE ? "✓" : "!");
        mMark.setVisibility(progress ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        // Overrides any earlier showConfirmButton call, so call showConfirmButton after changing
        // the type to keep a different choice.
        showConfirmButton(!progress);
    }

    public String getTitleText() {
        return mTitle.getText().toString();
    }

    public SweetAlertDialog setTitleText(String text) {
        setShownText(mTitle, text);
        return this;
    }

    public String getContentText() {
        return mContent.getText().toString();
    }

    public SweetAlertDialog setContentText(String text) {
        setShownText(mContent, text);
        return this;
    }

    public String getCancelText() {
        return mCancel.getText().toString();
    }

    /** Also shows the cancel button. */
    public SweetAlertDialog setCancelText(String text) {
        mCancel.setText(text);
        mCancel.setVisibility(View.VISIBLE);
        return this;
    }

    public String getConfirmText() {
        return mConfirm.getText().toString();
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog showConfirmButton(boolean show) {
        mConfirm.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel; only these two buttons are
        // registered.
        OnSweetClickListener listener = v == mConfirm ? mConfirmListener : mCancelListener;
        // A listener set here takes over dismissal and must dismiss the dialog itself.
        if (listener != null) listener.onClick(this);
        else dismiss();
    }
}
