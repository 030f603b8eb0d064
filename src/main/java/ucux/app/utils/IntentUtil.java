/*
 * Static starters that build an intent and start it from the caller. Most target PlainActivity
 * through newIntent with a title string. Some add one extra under extra_type, extra_data or
 * extra_boolean. None of them waits for a result.
 */
package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ucux.app.activitys.PlainActivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.entity.session.blog.Room;

/** Starts the app's screens. */

public class IntentUtil {

    /**
     * Unlike the other starters, this one takes any Context and adds no intent flags.
     */
    public static void runHomeActy(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    public static void runActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void runFBlogLeaveActy(Activity activity) {
        activity.startActivity(PlainActivity.newIntent(activity, "我的留言"));
    }

    /**
     * type is passed unchanged as extra_type.
     */
    public static void runDraftBoxActivity(Activity activity, int type) {
        activity.startActivity(PlainActivity.newIntent(activity, "草稿箱").putExtra("extra_type", type));
    }

    /**
     * The room's name becomes the screen title and its room id goes as extra_data.
     */
    public static void runCircleListActy(Activity activity, Room room) {
        activity.startActivity(PlainActivity.newIntent(activity, room.getName()).putExtra("extra_data", room.getRoomID()));
    }

    public static void runMineManagerActy(Activity activity) {
        activity.startActivity(PlainActivity.newIntent(activity, "账户设置"));
    }

    public static void runMsgSettingActy(Activity activity) {
        activity.startActivity(PlainActivity.newIntent(activity, "消息设置"));
    }

    public static void runClearCacheActy(Activity activity) {
        activity.startActivity(PlainActivity.newIntent(activity, "清除缓存"));
    }

    public static void runHelpActy(Activity activity) {
        activity.startActivity(PlainActivity.newIntent(activity, "帮助"));
    }

    /**
     * isAuto is passed as extra_boolean.
     */
    public static void runDownloadApkActy(Activity activity, boolean isAuto) {
        activity.startActivity(PlainActivity.newIntent(activity, "检查更新").putExtra("extra_boolean", isAuto));
    }

    /** The add-sub-app screen is not in this build: the plain screen shows what it was handed. */
    public static void runAddSubAppActy(Activity activity, int type, long gid) {
        // Skips newIntent and passes no title; only type and gid go along, as extra_type and
        // extra_data.
        activity.startActivity(new Intent(activity, PlainActivity.class).putExtra("extra_type", type).putExtra("extra_data", gid));
    }
}
