/*
 * Connectivity checks and a warning dialog. alertNoNetworkDialog is alertNoWifiDialog with a fixed
 * message and no cancel button.
 */
package ucux.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ms.tool.DeviceUtil;
import self.lucio.component.sweetdialog.SweetAlertDialog;

public class NetworkUtil {

    public static boolean isNetworkActive(Context context) {
        return DeviceUtil.isOnLine(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False when there is no active network or it is not yet connected; mobile, ethernet and
        // other types also give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void alertNoNetworkDialog(Context context, String okText, SweetAlertDialog.OnSweetClickListener ok) {
        alertNoWifiDialog(context, "当前无网络连接，请检查您的网络设置。", okText, ok, null, null);
    }

    /** A question with its answers; either answer closes it before its listener runs. */
    public static void alertNoWifiDialog(Context context, String msg, String okText, final SweetAlertDialog.OnSweetClickListener ok,
                                         String cancelText, final SweetAlertDialog.OnSweetClickListener cancel) {
        // ok is called without a null check, so callers must pass a listener.
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setContentText(msg).setConfirmText(okText)
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    ok.onClick(d);
                });
        // The cancel button appears only when cancelText is non-null, and cancel is then called
        // without a null check.
        if (cancelText != null) dialog.setCancelText(cancelText).setCancelClickListener(d -> {
            d.dismiss();
            cancel.onClick(d);
        });
        // Not cancelable: back and outside taps do nothing, so the user must press a button.
        dialog.setCancelable(false);
        dialog.show();
    }
}
