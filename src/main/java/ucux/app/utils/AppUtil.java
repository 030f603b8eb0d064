package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import org.simple.eventbus.EventBus;

import self.lucio.component.sweetdialog.SweetAlertDialog;

/** App-level screen helpers over ucux.frame.util.AppUtil. */
public class AppUtil {

    public static void registEventBus(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregistEventBus(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** A screen that failed to load logs where, tells why and closes. */
    public static void screenLoadError(Activity activity, String where, Exception e) {
        Log.e("AppUtil", where, e);
        ucux.frame.util.AppUtil.onActivityLoadError(activity, e);
    }

    public static void showExceptionMsg(Context context, Throwable e) {
        ucux.frame.util.AppUtil.showExceptionMsg(context, e);
    }

    public static void showExceptionMsg(Fragment fragment, Throwable e) {
        if (fragment.getContext() != null) showExceptionMsg(fragment.getContext(), e);
    }

    public static SweetAlertDialog showLoading(Context context, String msg) {
        return ucux.frame.util.AppUtil.showLoading(context, msg);
    }

    public static void screenLoadError(Activity activity, Exception e) {
        screenLoadError(activity, activity.getClass().getSimpleName(), e);
    }

    public static void showTostMsg(Context context, String msg) {
        ucux.frame.util.AppUtil.showToast(context, msg);
    }

    /** An unexpected error the user need not see: logged only. */
    public static void uploadError(Context context, Exception e) {
        Log.e("AppUtil", context.getClass().getSimpleName(), e);
    }

    public static void finishActivityAnim(Activity activity) {
        ucux.frame.util.AppUtil.finishActivityAnim(activity);
    }
}
