/*
 * Runs browser control commands written as URIs whose host is "webview" and whose action query
 * parameter names the command. Window commands (close, history back and forward, reload, copy
 * link, clear cache, open in the system browser) act directly on the activity and the WebView.
 * Title, menu level, sharing and header visibility are passed to the InnerBrowserActionListener.
 * genAction builds the URI string for an action name.
 */
package ucux.app.browser;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import ms.tool.IntentUtil;
import ms.tool.StringUtil;

import ucux.app.biz.CommonBiz;
import ucux.app.managers.uri.UriBsHelper;
import ucux.frame.util.AppUtil;
import ucux.lib.config.JsConfig;

public class InnerBrowserActionHelper {

    Activity mActivity;
    /**
     * May be null; commands that need the listener are then skipped.
     */
    InnerBrowserActionListener mCallBack;


    public InnerBrowserActionHelper(Activity activity, InnerBrowserActionListener callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    public void run(Uri uri, WebView webView) {
        String host = uri.getHost();
        // URIs whose host is not "webview" (in any case) are ignored, as are missing or unknown
        // actions. Action names match in any case, so "SETTITLE" works too.
        if (!StringUtil.isNullOrEmpty(host) && "webview".equalsIgnoreCase(host)) {

            String action = uri.getQueryParameter("action");

            if (ACTION_CLOSE.equalsIgnoreCase(action)) {
                mActivity.finish();
            } else if (ACTION_BACK.equalsIgnoreCase(action)) {
                // back and ahead do nothing when there is no history in that direction.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            } else if (ACTION_AHEAD.equalsIgnoreCase(action)) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            } else if (ACTION_REFRESH.equalsIgnoreCase(action)) {
                webView.reload();
            } else if (ACTION_COPY_LINK.equalsIgnoreCase(action)) {
                IntentUtil.copyToClipboard(mActivity, webView.getUrl());
                AppUtil.showToast(mActivity, "已复制.");
            } else if (ACTION_CLEAR_CACHE.equalsIgnoreCase(action)) {
                UriBsHelper.clearWebViewCache(mActivity, webView);
                AppUtil.showToast(mActivity, "已清除.");
            } else if (ACTION_SET_TITLE.equalsIgnoreCase(action)) {
                // A missing title is passed on as null.
                String title = uri.getQueryParameter("title");
                if (mCallBack != null) {
                    mCallBack.setBrowserTitle(title);
                }
            } else if (ACTION_SET_MENU.equalsIgnoreCase(action)) {
                // The key is "Level" with a capital L, and Uri query lookup is case-sensitive, so
                // "level" is not found. Empty values are dropped.
                String level = uri.getQueryParameter("Level");
                if (!StringUtil.isNullOrEmpty(level) && mCallBack != null) {
                    mCallBack.setMoreMenuType(level);
                }
            } else if (ACTION_FORWARD.equalsIgnoreCase(action)) {
                if (mCallBack != null) {
                    mCallBack.doShareMenuAction(webView);
                }
            } else if (ACTION_OPEN_SYS_WEB_BROWSER.equalsIgnoreCase(action)) {
                // The current page URL goes through CommonBiz's wrapper before it is opened
                // outside the app.
                String url = CommonBiz.INSTANCE.wrapAppEnNameParamForOutletUrl(webView.getUrl());
                IntentUtil.openUrl(mActivity, url);
            } else if (ACTION_HEADER_VISIBILITY.equalsIgnoreCase(action)) {
                // hide=1 hides the header; a missing, empty or any other value shows it, so hide=0
                // keeps it visible.
                String hide = uri.getQueryParameter("hide");
                if (mCallBack != null) {
                    boolean isVisible;
                    if (StringUtil.isNullOrEmpty(hide)) {
                        isVisible = true;
                    } else {
                        isVisible = !"1".equals(hide);
                    }
                    mCallBack.setHeaderVisible(isVisible);
                }
            }
        }
    }

    public final static String ACTION_CLOSE = "close"; //关闭当前窗口
    public final static String ACTION_BACK = "back"; //后退当前窗口
    public final static String ACTION_AHEAD = "ahead"; //前进当前窗口
    public final static String ACTION_REFRESH = "refresh"; //刷新当前窗口
    public final static String ACTION_COPY_LINK = "copylink"; //复制链接
    public final static String ACTION_CLEAR_CACHE = "clearcache"; //清除缓存
    public final static String ACTION_SET_TITLE = "setTitle"; //设置标题
    public final static String ACTION_SET_MENU = "setMenu"; //设置菜单
    public final static String ACTION_FORWARD = "forward"; //分享
    public final static String ACTION_OPEN_SYS_WEB_BROWSER = "sysBrowser"; //在系统浏览器中打开
    public final static String ACTION_HEADER_VISIBILITY = "header";

    public final static String MENU_REFRESH = "刷新";
    public final static String MENU_COPY = "复制";
    public final static String MENU_BACK = "后退";
    public final static String MENU_AHEAD = "前进";
    public final static String MENU_FORWORD = "转发/分享";
    public final static String MENU_CLEAR_CACHE = "清除缓存";
    public final static String MENU_SYS_BROWSER = "浏览器打开";


    /**
     * Returns JsConfig.SCHEMA followed by "webview?action=" and the name. For example
     * genAction(ACTION_REFRESH) ends in "webview?action=refresh".
     */
    public static String genAction(String action) {
        return JsConfig.SCHEMA + "webview?action=" + action;
    }

}
