package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;

import org.simple.eventbus.EventBus;

import ms.frame.manager.MSLogger;
import self.lucio.component.sweetdialog.SweetAlertDialog;

/** The frame's screen helpers plus the app's: event bus, load errors, Volley errors. */
public class AppUtil extends ucux.frame.util.AppUtil {

    public static void registEventBus(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregistEventBus(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** A screen that failed to load logs where, tells why and closes. */
    public static void screenLoadError(Activity activity, String where, Exception e) {
        MSLogger.d(where, ExceptionUtil.getMessage(e));
        onActivityLoadError(activity, e);
    }

    public static void showTostMsg(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showExceptionMsg(Fragment fragment, Throwable e) {
        if (fragment.getActivity() != null) showExceptionMsg(fragment.getActivity(), e);
    }

    public static void toError(SweetAlertDialog dialog, VolleyError error) {
        toError(dialog, ExceptionUtil.getMessage(error.getCause() != null ? error.getCause() : error), null, "确定", true);
    }

    public static void screenLoadError(Activity activity, Exception e) {
        screenLoadError(activity, activity.getClass().getSimpleName(), e);
    }

    /** An unexpected error the user need not see: logged only. */
    public static void uploadError(Context context, Exception e) {
        MSLogger.d(context.getClass().getSimpleName(), ExceptionUtil.getMessage(e));
    }
}
