package ucux.app.managers.uri

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.webkit.WebStorage
import android.webkit.WebView
import ms.frame.network.MSApi
import ucux.app.browser.InnerBrowserActionHelper
import ucux.app.browser.InnerBrowserActionListener
import ucux.app.utils.AppUtil
import ucux.app.utils.PBIntentUtl
import ucux.entity.common.FuncControl
import ucux.entity.content.WebPageContent
import ucux.frame.api.BaseApi
import ucux.frame.delegate.ShareConfig
import ucux.lib.config.UriConfig
import ucux.mgr.db.DBManager

/** The browser's side of app URIs and page callbacks. */
object UriBsHelper {

    @JvmStatic
    fun clearWebViewCache(activity: Activity, webView: WebView) {
        webView.clearCache(true)
        WebStorage.getInstance().deleteAllData()
    }

    /** Calls the page's function fn with one string argument. */
    fun jsCallBack(webView: WebView, fn: String, arg: String) = webView.loadUrl("javascript:$fn('$arg')")

    /** system/syncfunc?id=&code=&enable=1 stores whether a function is on. */
    fun syncFuncControl(context: Context, uri: Uri) {
        val f = FuncControl(uri.getQueryParameter("id")?.toLongOrNull() ?: 0, uri.getQueryParameter("code"), uri.getQueryParameter("enable") == "1")
        DBManager.instance().daoSession.funcControlDao.insertOrReplace(f)
    }

    /**
     * A command a page sent: webview?action= commands act on the browser, video/ asks for a video (the returned
     * helper takes the screen's result), any other app URI goes to UriResolver.
     */
    fun jsWebViewAction(act: FragmentActivity, target: SchemaTarget, listener: InnerBrowserActionListener, webView: WebView, uri: Uri): JsVideoHelper? {
        when {
            "webview".equals(uri.host, true) -> InnerBrowserActionHelper(act, listener).run(uri, webView)
            UriConfig.HOST_VIDEO.equals(uri.host, true) -> return JsVideoHelper(act, target, webView).apply { setData(uri); run() }
            else -> UriResolver.resolver(target, uri.toString())
        }
        return null
    }

    /** Shares the page preview; one not known yet is fetched for the shown URL and handed to back first. */
    fun shareWebPage(act: Activity, webView: WebView, content: WebPageContent?, back: (WebPageContent) -> Unit) {
        if (content != null) return PBIntentUtl.shareContent(act, content, ShareConfig.ShareType.OutUX)
        BaseApi.getUrlWebPageContentAsync(webView.url).compose(MSApi.ApiSchedulers()).subscribe({
            back(it)
            PBIntentUtl.shareContent(act, it, ShareConfig.ShareType.OutUX)
        }, { AppUtil.showExceptionMsg(act, it) })
    }
}
