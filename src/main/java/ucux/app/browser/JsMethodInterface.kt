package ucux.app.browser

import android.net.Uri
import android.webkit.JavascriptInterface
import java.util.concurrent.FutureTask
import ucux.app.browser.v2.BrowserSchemaProcessor
import ucux.entity.base.WebViewJsBridge

/** The "insight" object web pages call (on the WebView's bridge thread). */
class JsMethodInterface(private val callBack: BrowserCallBack) {

    private fun <T> onUi(f: () -> T): T = FutureTask { f() }.also { callBack.browserActivity.runOnUiThread(it) }.get()

    /** App and user facts (JSON); the real token and user only for a page on a trusted host. */
    @JavascriptInterface
    fun getAppInfo(): String {
        val url = onUi { callBack.browserWebView.url } ?: ""
        val trust = BrowserBiz.isTrustUrlAsync(url).onErrorReturn { false }.toBlocking().first()
        return BrowserBiz.getAppInfo(callBack.browserActivity, trust == true)
    }

    /** {"delay": ms}: pulls the pending pushes after the delay. */
    @JavascriptInterface
    fun getPush(json: String?): String = BrowserBiz.getPush(WebViewJsBridge(json))

    /** A plugin page's content (JSON) goes back to the screen that opened the browser. */
    @JavascriptInterface
    fun getPluginContent(json: String) = BrowserSchemaProcessor(callBack.browserActivity).setResultForPluginContent(json)

    /** An app URI: webview?action=..., video/..., or any link UriResolver serves. */
    @JavascriptInterface
    fun exec(uri: String) = onUi { callBack.jsWebViewAction(callBack.browserWebView, Uri.parse(uri)) }
}
