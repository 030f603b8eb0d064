package ucux.app.hxchat;

import ucux.mgr.cache.AppDataCache;

/**
 * The app's side of the Easemob IM SDK. The IM session follows the app's session.
 */
public class YYHXSDKHelper {
    private static final YYHXSDKHelper sInstance = new YYHXSDKHelper();

    public static YYHXSDKHelper getInstance() {
        return sInstance;
    }

    public boolean isLogined() {
        return AppDataCache.instance().isLogin();
    }
}
