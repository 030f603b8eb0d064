package ucux.app.biz;

import ucux.app.App;
import ucux.mgr.cache.AppDataCache;

/** Full addresses of the main API and the app's pages. */
public class PBBiz {

    /** The base service's address of relUrl, with the session's token as a parameter when asked. */
    public static String getBaseCompleteUrl(String relUrl, boolean withToken) {
        return withToken(AppDataCache.instance().getBasePreUrl() + relUrl, withToken);
    }

    public static String getSnsCompleteUrl(String relUrl, boolean withToken) {
        return withToken(AppDataCache.instance().getSnsPreUrl() + relUrl, withToken);
    }

    private static String withToken(String url, boolean withToken) {
        return withToken ? url + (url.contains("?") ? "&" : "?") + "token=" + AppDataCache.instance().getToken() : url;
    }

    public static String getAgreementUrl() {
        return App.instance().getAreaConfig().getAppUrlAgreement();
    }
}
