package ucux.app.hxchat;

import android.app.Activity;

import ucux.mgr.cache.AppDataCache;

/**
 * The app's side of the Easemob IM SDK. The IM session follows the app's session.
 */
public class YYHXSDKHelper extends HXSDKHelper {
    private static final YYHXSDKHelper sInstance = new YYHXSDKHelper();

    public static YYHXSDKHelper getInstance() {
        return sInstance;
    }

    public boolean isLogined() {
        return AppDataCache.instance().isLogin();
    }

    /** The screen in front, for IM notifications; this build shows none, so nothing is kept. */
    public void pushActivity(Activity activity) {
    }

    public void popActivity(Activity activity) {
    }
}
