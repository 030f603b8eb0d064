/*
 * Static helpers for the in-app browser. They decide whether a URL's host may receive the user's
 * credentials, build the JSON app-info string handed to pages, and schedule a push task on
 * request. isTrustUrlAsync first checks BsHostCacheMgr's trusted and untrusted host lists. Only
 * when the host is in neither list does it ask SubAppApi, and it records that answer so later
 * calls for the same host stay local. getAppInfo takes a trust flag, of the kind that check
 * yields, and uses it to decide whether real identity values are written into the JSON.
 */
package ucux.app.browser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.net.URL;

import ms.tool.ManifestUtil;

import rx.Observable;
import rx.functions.Func1;

import ucux.app.App;
import ucux.app.UXApp;
import ucux.app.biz.PushBiz;
import ucux.entity.base.WebViewJsBridge;
import ucux.entity.base.WebViewParams;
import ucux.frame.api.SubAppApi;
import ucux.lib.config.AppConfig;
import ucux.mgr.cache.AppDataCache;

public class BrowserBiz {

    /**
     * Emits a single Boolean for the URL. A malformed URL (new URL throws) is logged and turned
     * into an error signal instead of a thrown exception, so subscribers must handle onError.
     */
    public static Observable<Boolean> isTrustUrlAsync(String urlStr) {

        return Observable.just(urlStr)
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final String s) {
                        Observable<Boolean> result = null;
                        Observable<Boolean> localResult = null;
                        try {
                            URL url = new URL(s);
                            String host = url.getHost();
                            if (BsHostCacheMgr.instance().isTrustHost(host)) {
                                localResult = Observable.just(true);
                            } else if (BsHostCacheMgr.instance().isUnTrustHost(host)) {
                                localResult = Observable.just(false);
                            } else {
                                // The host is in neither cache list, so the server is asked and
                                // its verdict is cached per host. A null answer is cached as
                                // untrusted but is still emitted as null.
                                localResult = SubAppApi.isTrustUrlAsync(s)
                                        .map(new Func1<Boolean, Boolean>() {
                                            @Override
                                            public Boolean call(Boolean aBoolean) {
                                                if (aBoolean != null && aBoolean) {
                                                    BsHostCacheMgr.instance().addTrustHost(host);
                                                } else {
                                                    BsHostCacheMgr.instance().addNoTrustHost(host);
                                                }
                                                return aBoolean;
                                            }
                                        });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // The error wins over localResult, which stays null when the URL could
                            // not be parsed.
                            result = Observable.error(ex);
                        }

                        if (result == null) {
                            result = localResult;
                        }

                        return result;
                    }
                });
    }

    /**
     * Serialises a WebViewParams to JSON. When isTrust is false no credentials go out: the two
     * token fields hold the literal words "AccessToken" and "Token", UserID is "0" and UserCode is
     * empty. When trusted, a null or empty user code is also sent as "".
     */
    public static String getAppInfo(Context context, boolean isTrust) {
        WebViewParams appParams = new WebViewParams();
        appParams.AppName = AppConfig.APP_NAME;
        appParams.AppEName = AppConfig.APP_NAME_EN;

        appParams.AccessToken = isTrust ? AppDataCache.instance().getToken() : "AccessToken";
        appParams.Token = isTrust ? AppDataCache.instance().getToken() : "Token";
        appParams.UserID = isTrust ? AppDataCache.instance().getUID() + "" : "0";
        appParams.UserCode = isTrust ? (TextUtils.isEmpty(AppDataCache.instance().getUserCode()) ? "" : AppDataCache.instance().getUserCode()) : "";
        appParams.AppEnv = AppDataCache.instance().getAppEnvType().toString();
        appParams.CurAppVer = ManifestUtil.getAppVersionName(context);
        appParams.DevType = 3;
        appParams.AppCloudID = App.instance().getAreaConfig().getAppCloudId();
        appParams.AppID = String.valueOf(App.instance().getAreaEnvConfig().getAppId());

        return JSON.toJSONString(appParams);
    }

    /**
     * Reads the delay in milliseconds from the "delay" query parameter. A missing or non-numeric
     * value makes parseLong throw; that is logged and delay stays 0, so the push task is posted at
     * once. The string "null" is returned to the caller.
     */
    public static String getPush(Uri uri) {
        String delayStr = uri.getQueryParameter("delay");
        long delay = 0;
        try {
            delay = Long.parseLong(delayStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UXApp.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                PushBiz.instance().doPushTask(true, null);
            }
        }, delay);

        return "null";
    }


    /**
     * Same as the Uri variant, but the delay comes from the bridge's integer parameters and is
     * used exactly as getParamsInt returns it.
     */
    public static String getPush(WebViewJsBridge jsMethod) {
        int delay = jsMethod.getParamsInt("delay");

        UXApp.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                PushBiz.instance().doPushTask(true, null);
            }
        }, delay);

        return "null";
    }
}
