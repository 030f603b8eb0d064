package ucux.app.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.WebView
import android.webkit.WebViewClient
import ms.tool.IntentUtil
import ucux.lib.config.JsConfig

/** Page events to the browser screen; app URIs a page opens are run as commands; downloads go to the system. */
class InnerBrowserClient(private val context: Context, private val webView: WebView, private val callBack: BrowserCallBack) : WebViewClient(), DownloadListener {
    private var isCheckMenuType = true

    fun setIsCheckMenuType(check: Boolean) {
        isCheckMenuType = check
    }

    /** WebView.onResume / onPause by name. */
    fun callHiddenWebViewMethod(name: String) {
        WebView::class.java.getMethod(name).invoke(webView)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith("http", true)) return false
        if (url.startsWith(JsConfig.SCHEMA, true)) callBack.jsWebViewAction(view, Uri.parse(url))
        else try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return true
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = callBack.onPageStarted(view, url, favicon)

    /** Unless switched off (plugin pages), the page's "menutype" parameter sets the more menu (0 none, 1 buttons, 2 list). */
    override fun onPageFinished(view: WebView, url: String?) {
        if (isCheckMenuType) Uri.parse(url ?: "").getQueryParameter("menutype")?.let { callBack.setMoreMenuType(it) }
        callBack.onPageFinished(view, url)
    }

    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) =
            IntentUtil.openUrl(context, url)
}
