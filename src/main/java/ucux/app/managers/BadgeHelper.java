package ucux.app.managers;

import android.content.Context;
import android.content.Intent;

import ucux.app.UXApp;
import ucux.app.v4.mgr.unread.UnreadManager;

/** The unread count on the launcher icon, through the launchers' badge broadcast. */
public class BadgeHelper {

    /** Shows count, or the total unread count when count is 0. */
    public static void applyShortCutUnreadCount(int count, Context context) {
        Context ctx = context != null ? context : UXApp.instance();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        ctx.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", count > 0 ? count : UnreadManager.INSTANCE.getTotalCount())
                .putExtra("badge_count_package_name", ctx.getPackageName())
                .putExtra("badge_count_class_name", launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName()));
    }
}
