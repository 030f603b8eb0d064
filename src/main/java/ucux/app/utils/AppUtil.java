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
}
