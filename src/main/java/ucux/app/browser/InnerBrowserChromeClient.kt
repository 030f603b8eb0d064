package ucux.app.browser

import android.app.Activity
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView

/** The page title to the browser screen; pages may read the location. */
class InnerBrowserChromeClient(activity: Activity, webView: WebView, private val callBack: BrowserCallBack) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) = callBack.onReceiveTitle(title)

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback) =
            callback.invoke(origin, true, false)
}
