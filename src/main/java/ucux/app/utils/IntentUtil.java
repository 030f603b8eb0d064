package ucux.app.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    public static void runHomeActy(Context context) {
        context.startActivity(new Intent().setClassName(context, "ucux.app.v4.activitys.home.HomeActivity"));
    }
}
