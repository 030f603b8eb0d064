/*
 * Base of the v2 browser fragments. Subclasses supply the content view, the WebView, the
 * first-page content and URL loading. The view from onCreateContentView becomes the fragment's
 * view, and initViews then runs on it after the base setup in onViewCreated. As the
 * BrowserCallBack, the fragment passes page commands and sharing to UriBsHelper and keeps the last
 * video helper those commands return. That helper receives every later activity result.
 */
package ucux.app.browser.v2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import ucux.app.browser.BrowserCallBack
import ucux.app.managers.uri.JsVideoHelper
import ucux.app.managers.uri.SchemaFragmentContext
import ucux.app.managers.uri.UriBsHelper
import ucux.entity.content.WebPageContent
import ucux.frame.activity.base.BaseFragment

/** Base of the v2 browser fragments: the view from onCreateContentView, set up by initViews once it is the fragment's view. */
abstract class BaseInnerBrowserFragment : BaseFragment(), BrowserCallBack {
    private var jsVideoHelper: JsVideoHelper? = null

    abstract val firstPageWebPageContent: WebPageContent?

    abstract fun onFirstPageWebPageContentBack(content: WebPageContent)

    abstract val mWebView: WebView

    abstract fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View

    abstract fun initViews(view: View?)

    abstract fun loadUrl(url: String)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) =
            onCreateContentView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // view!! throws if the framework passes null; initViews runs only after the superclass has
        // seen the view.
        super.onViewCreated(view!!, savedInstanceState)
        initViews(view)
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    override fun getBrowserActivity(): FragmentActivity? = activity

    override fun getBrowserWebView() = mWebView

    override fun jsWebViewAction(view: WebView, uri: Uri) {
        // activity!! throws if this runs while detached; a null helper from UriBsHelper keeps the
        // one already stored.
        UriBsHelper.jsWebViewAction(activity!!, SchemaFragmentContext(this), this, view, uri)?.let { jsVideoHelper = it }
    }

    /**
     * The lambda's result is the Unit return of onFirstPageWebPageContentBack, which is what the
     * Kotlin callback type needs.
     */
    override fun doShareMenuAction(webView: WebView) =
            UriBsHelper.shareWebPage(activity!!, webView, firstPageWebPageContent) { onFirstPageWebPageContentBack(it) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after the base fragment's handling, and does nothing until a page command has
        // returned a helper.
        jsVideoHelper?.onActivityResult(requestCode, resultCode, data)
    }
}
