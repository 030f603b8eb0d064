/*
 * Shared screen helpers: activity slide transitions, short toasts, loading and prompt dialogs, and
 * turning a dialog into an error. Throwables are shown through ExceptionUtil.getMessage, so
 * timeouts and connection failures read as fixed plain messages rather than exception text.
 */
package ucux.frame.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.frame.R;
import ucux.frame.builder.AlertBuilder;
import ucux.frame.builder.AlertExtKt;

/** Screen helpers: transitions, messages and the standard dialogs. */
public class AppUtil {

    public static void startActivityAnim(Activity activity) {
        // Call right after startActivity. The new screen slides in from the right, and the old one
        // slides out to the left.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void finishActivityAnim(Activity activity) {
        // Call right after finish. It plays the reverse slide with the platform's animations.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, Throwable e) {
        showToast(context, ExceptionUtil.getMessage(e));
    }

    public static void showExceptionMsg(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showExceptionMsg(Context context, Throwable e) {
        showToast(context, ExceptionUtil.getMessage(e));
    }

    /** A screen that failed to load tells why and closes. */
    public static void onActivityLoadError(Activity activity, Throwable e) {
        // The fixed prefix is followed by the readable cause of the failure.
        showToast(activity, "页面加载失败：" + ExceptionUtil.getMessage(e));
        // The toast is shown by the system, so it stays visible after the activity finishes.
        activity.finish();
    }

    public static SweetAlertDialog showLoading(Context context, String msg) {
        SweetAlertDialog dialog = AlertBuilder.INSTANCE.buildLoadingAlert(context, msg);
        dialog.show();
        // Returned so the caller can later dismiss it with DialogUtil.hideDialog or turn it into
        // an error with toError.
        return dialog;
    }

    /** Two-button prompt; the confirm button calls the listener. */
    public static void showPromptMsg(Context context, String title, String content, String cancelText, String confirmText,
                                     SweetAlertDialog.OnSweetClickListener listener) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(title).setContentText(content)
                .setCancelText(cancelText).setConfirmText(confirmText).setConfirmClickListener(listener).show();
    }

    /** Turns the dialog (e.g. a loading one) into an error with a single button. */
    public static void toError(SweetAlertDialog dialog, String msg, SweetAlertDialog.OnSweetClickListener listener, String okText, boolean cancelable) {
        // The Java listener is wrapped in a Kotlin function returning Unit for AlertExtKt. A null
        // listener is passed on as null rather than as a lambda that would call it.
        AlertExtKt.toError(dialog, msg, cancelable, new Pair<String, Function1<SweetAlertDialog, Unit>>(okText, listener == null ? null : d -> {
            listener.onClick(d);
            return Unit.INSTANCE;
        }));
    }
}
