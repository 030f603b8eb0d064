package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ucux.app.activitys.UriTargetActivity;

public class IntentUtil {

    public static void runHomeActy(Context context) {
        context.startActivity(new Intent().setClassName(context, "ucux.app.v4.activitys.home.HomeActivity"));
    }

    /** The add-sub-app screen is not in this build: the plain screen shows what it was handed. */
    public static void runAddSubAppActy(Activity activity, int type, long gid) {
        activity.startActivity(new Intent(activity, UriTargetActivity.class).putExtra("extra_type", type).putExtra("extra_data", gid));
    }
}
