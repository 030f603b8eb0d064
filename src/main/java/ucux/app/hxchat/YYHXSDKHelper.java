package ucux.app.hxchat;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import ucux.mgr.cache.AppDataCache;

/**
 * The app's side of the Easemob IM SDK. The IM session follows the app's session.
 */
public class YYHXSDKHelper extends HXSDKHelper {
    private static final YYHXSDKHelper sInstance = new YYHXSDKHelper();
    private final List<Activity> mActivities = new ArrayList<>();

    public static YYHXSDKHelper getInstance() {
        return sInstance;
    }

    public boolean isLogined() {
        return AppDataCache.instance().isLogin();
    }

    /** The screens in front that IM notifications are shown on, newest first. */
    public void pushActivity(Activity activity) {
        if (!mActivities.contains(activity)) mActivities.add(0, activity);
    }

    public void popActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
