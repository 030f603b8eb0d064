/*
 * Runs an embedded browser inside a fragment. The fragment reads an InnerBrowserEntity from its
 * arguments, builds one lazily configured WebView wired to InnerBrowserClient,
 * InnerBrowserChromeClient and a JavaScript bridge, and then loads the entity's home URL. URLs
 * containing {token} or {uid} first go through an asynchronous trust check in BrowserBiz and are
 * filled in before loading; checkPluginContent then decides whether the page counts as plugin
 * content. Page callbacks show or hide a progress bar and run one-shot scripts stored on the
 * entity, and the lifecycle overrides pause, resume, save and tear down the WebView. The UI hooks
 * are empty here for subclasses to fill.
 */
package ucux.app.browser.v2

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import easy.kotlin.orDefault

import ms.frame.network.MSApi

import rx.Subscriber

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.UXApp
import ucux.app.browser.BrowserBiz
import ucux.app.browser.InnerBrowserChromeClient
import ucux.app.browser.InnerBrowserClient
import ucux.app.browser.JsMethodInterface
import ucux.app.entity.InnerBrowserEntity
import ucux.app.managers.MTAManager
import ucux.app.utils.AppUtil
import ucux.entity.content.WebPageContent
import ucux.lib.env.AppEnvType
import ucux.mgr.cache.AppDataCache

open class WebViewFragment : BaseInnerBrowserFragment() {
    /**
     * Holds the last value given to setMoreMenuType; "0" hides the more button, while "1" and any
     * other value show it.
     */
    internal var mMoreMenuType = "2" //0:隐藏；1：功能按钮；2：下拉菜单

    companion object {
        val TAG = "WebViewFragment"

        /**
         * The entity travels under "extra_data", which onCreate reads back; mData is lateinit, so
         * a fragment created without these arguments fails in onCreate.
         */
        fun newInstance(data: InnerBrowserEntity): WebViewFragment {
            return WebViewFragment().apply {
                arguments = newArgs(data)
            }
        }

        fun newArgs(data: InnerBrowserEntity) = Bundle().apply {
            putParcelable("extra_data", data)
        }
    }

    /**
     * Both clients are assigned only inside the mWebView lazy initializer, so reading them before
     * mWebView is first touched throws UninitializedPropertyAccessException.
     */
    lateinit var mChromeClient: InnerBrowserChromeClient
    lateinit var mWebViewClient: InnerBrowserClient
    lateinit var mData: InnerBrowserEntity
    /**
     * Set together by checkPluginContent on every load that passes through loadUrl.
     */
    internal var isPluginContent: Boolean = false //是否是插件嵌入的内容(注：目前通过url参数contentjscall判断是否是插件)
    internal var pluginCallBack: String = ""

    /**
     * Reads and writes go through mData, so the content is stored on the entity rather than in a
     * separate field.
     */
    override val firstPageWebPageContent: WebPageContent?
        get() = mData.webPageContent

    override fun onFirstPageWebPageContentBack(content: WebPageContent) {
        mData.webPageContent = content
    }

    /**
     * The first access creates the WebView from the fragment's context, so it must come after
     * attach; onCreateContentView normally triggers it. Remote content debugging is on in every
     * environment other than PRD.
     */
    override val mWebView: WebView by lazy {
        val wv = WebView(context)
        wv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (AppDataCache.instance().appEnvType != AppEnvType.PRD) {
                WebView.setWebContentsDebuggingEnabled(true)
            } else {
                WebView.setWebContentsDebuggingEnabled(false)
            }
        }
        mWebViewClient = InnerBrowserClient(context, wv, this)
        mChromeClient = InnerBrowserChromeClient(activity, wv, this)
        wv.webChromeClient = mChromeClient
        wv.webViewClient = mWebViewClient
        wv.setDownloadListener(mWebViewClient)
        // Page scripts reach JsMethodInterface through the global name "insight".
        wv.addJavascriptInterface(JsMethodInterface(this), "insight")
        wv.requestFocusFromTouch()
        val webSettings = wv.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.mediaPlaybackRequiresUserGesture = false
        }
        webSettings.useWideViewPort = true            //设置此属性，可任意比例缩放。大视图模式
        webSettings.setSupportZoom(true)              //设置WebView是否支持使用屏幕控件或手势进行缩放，默认是true。
        webSettings.builtInZoomControls = true  //设置是否使用其内置的变焦机制，该机制集合屏幕缩放控件使用，默认是false，不使用内置变焦机制。
        webSettings.displayZoomControls = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true  //支持通过JS打开新窗口
        webSettings.setJavaScriptEnabled(true)              //设置WebView是否应该执行Javascript脚本。开启js支持
        webSettings.allowFileAccess = true                  //设置WebView是否应该访问文件系统。
        webSettings.loadWithOverviewMode = true    //设置在较窄的屏幕上加载网页时是否缩小内容以适应屏幕。
        webSettings.setSupportMultipleWindows(true)  //支持多窗口
        webSettings.domStorageEnabled = true  //启用或禁用DOM缓存
        webSettings.setAppCacheEnabled(true)  //启用或禁用缓存
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT  //此设置决定WebView以何种模式加载网页 以system方式展现
        webSettings.setGeolocationEnabled(true)  //设置启用或禁用位置访问，默认为true

        //修改浏览器UA
        webSettings.userAgentString = webSettings.userAgentString + ";" + UXApp.instance().areaConfig.browserUserAgent + ";"

        //4.4以下在onPageFinished中再开启图片自动加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.loadsImagesAutomatically = true
        } else {
            webSettings.loadsImagesAutomatically = false
        }
        wv
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the arguments lack "extra_data" or hold another type.
        mData = arguments.getParcelable<Parcelable>("extra_data") as InnerBrowserEntity
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the back/forward history that onSaveInstanceState wrote into the same bundle; a
        // fresh start skips this.
        if (savedInstanceState != null)
            mWebView.restoreState(savedInstanceState)

    }

    override fun initViews(view: View?) {
        if (!mData.homeUrl.lowercase().startsWith("http")) mData.homeUrl = "http://" + mData.homeUrl
        loadUrl(mData.homeUrl)
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater comes from the fragment's context, not from the parameter.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.fragment_webview, container, false)
        // Index 0 places the WebView beneath any children the layout already puts in wvContainer.
        rootView.findViewById<FrameLayout>(R.id.wvContainer).addView(mWebView, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        return rootView
    }

    override fun onResume() {
        try {
            super.onResume()
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one;
            // exceptions are printed and swallowed so lifecycle calls never propagate them.
            mWebView.resumeTimers()
            mWebViewClient.callHiddenWebViewMethod("onResume")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            mWebView.pauseTimers()
            mWebViewClient.callHiddenWebViewMethod("onPause")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onSaveInstanceState(outState: Bundle?) {
        try {
            super.onSaveInstanceState(outState)
            // Writes the history into the bundle that onViewCreated later restores from.
            mWebView.saveState(outState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Teardown stops loading, removes child views, blanks the page and clears the
            // in-memory cache (false keeps disk files), and calls destroy last because the WebView
            // is unusable afterwards; failures are reported through MTAManager.
            mWebView.stopLoading()
            mWebView.removeAllViews()
            mWebView.loadUrl("about:blank")
            mWebView.clearCache(false)
            mWebView.clearView()
            mWebView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
            MTAManager.reportMsg(context, "内置浏览器onDestroy异常", e)
        }

    }

    override fun setBrowserTitle(title: String?) {
    }

    open fun setNavigationVisibility(visibility: Int) {
    }

    override fun onReceiveTitle(title: String?) {
        setBrowserTitle(title)
    }

    /**
     * jsLoadBefore runs on the next page start and is then set to null, so it runs once;
     * onPageFinished treats jsLoadAfter the same way.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        try {
            showLoadingView()
            val script = mData.jsLoadBefore
            if (!TextUtils.isEmpty(script)) {
                view?.loadUrl(script)
                mData.jsLoadBefore = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        try {
            hideLoadingView()
            val script = mData.jsLoadAfter
            if (!script.isNullOrEmpty()) {
                view?.loadUrl(script)
                mData.jsLoadAfter = null
            }

            //页面加载完成后开启图片自动加载
            val loadsImagesAutomatically = view?.settings?.loadsImagesAutomatically.orDefault(false)
            if (!loadsImagesAutomatically && view != null) {
                view.settings?.loadsImagesAutomatically = true
            }
        } catch (e: Exception) {
            // Unlike the other callbacks, errors here are shown to the user through AppUtil rather
            // than only printed.
            AppUtil.showExceptionMsg(this, e)
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        try {
            // Portrait shows the navigation and landscape hides it; any other orientation leaves
            // it unchanged, and a null config throws, which the catch turns into visible.
            if (newConfig!!.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setNavigationVisibility(View.VISIBLE)
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setNavigationVisibility(View.GONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setNavigationVisibility(View.VISIBLE)
        }

    }

    override fun setHeaderVisible(visible: Boolean) {
        setNavigationVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun loadUrl(url: String) {
        if (url.contains("{token}") || url.contains("{uid}")) { //跳转网址中含有{token}或{uid}的需要更新和验证
            addSubscription(BrowserBiz.isTrustUrlAsync(url)
                .compose(MSApi.ApiSchedulers())
                .subscribe(object : Subscriber<Boolean>() {
                    internal var dialog: SweetAlertDialog? = null
                    override fun onStart() {
                        super.onStart()
                        dialog = AppUtil.showLoading(activity, "正在准备加载...")
                    }

                    override fun onCompleted() {
                        dialog?.let {
                            if (it.isShowing) {
                                dialog?.dismiss()
                            }
                        }

                    }

                    override fun onError(e: Throwable) {
                        dialog?.let {
                            if (it.isShowing) {
                                dialog?.dismiss()
                            }
                        }
                        //异常默认就使用原链接(但要替换{token},{uid}为'token','uid')
                        val temUrl = url.replace("{token}", "token")
                                .replace("{uid}", "uid")
                        checkPluginContent(temUrl)
                        mData.homeUrl = temUrl
                        mWebView.loadUrl(temUrl)
                    }

                    override fun onNext(aBoolean: Boolean?) {
                        if (aBoolean == true) {
                            //验证通过,替换占位符
                            var temUrl = url
                            if (url.contains("{token}"))
                                temUrl = url.replace("{token}", AppDataCache.instance().token)
                            if (url.contains("{uid}"))
                                temUrl = temUrl.replace("{uid}", AppDataCache.instance().getUID().toString())
                            checkPluginContent(temUrl)
                            mData.homeUrl = temUrl
                            mWebView.loadUrl(temUrl)
                        } else {
                            //验证不通过,替换占位符为关键字
                            val temUrl = url.replace("{token}", "token")
                                    .replace("{uid}", "uid")
                            checkPluginContent(temUrl)
                            mData.homeUrl = temUrl
                            mWebView.loadUrl(temUrl)
                        }
                    }
                }))
        } else {
            // A URL without placeholders loads at once and leaves mData.homeUrl unchanged.
            checkPluginContent(url)
            mWebView.loadUrl(url)
        }
    }

    //验证是否是插件嵌入的内容url，是，则做相应配置处理
    private fun checkPluginContent(url: String) {
        if (url.contains("contentjscall=")) {
            val index = url.indexOf("contentjscall=") + "contentjscall=".length
            val call = url.substring(index)
            var callBack = call
            if (call.indexOf("&") >= 0) {
                val endIndex = call.indexOf("&")
                callBack = call.substring(0, endIndex)
            }
            isPluginContent = true
            pluginCallBack = callBack
            renderForPluginUrl()

            //插件内容不再检查菜单类型
            mWebViewClient.setIsCheckMenuType(false)

        } else {
            isPluginContent = false
            pluginCallBack = ""
        }
    }

    open fun renderForPluginUrl() {
        //目前针对插件内容，直接隐藏头部右侧更多按钮菜单
        setMoreMenuButtonVisibility(View.GONE)
    }

    /**
     * Only "0" hides the button; "1" and every other string show it, and ignoreCase has no effect
     * on these digit strings.
     */
    override fun setMoreMenuType(menuType: String) {
        mMoreMenuType = menuType
        if ("0".equals(mMoreMenuType, ignoreCase = true)) {
            setMoreMenuButtonVisibility(View.GONE)
        } else if ("1".equals(mMoreMenuType, ignoreCase = true)) {
            //如果有功能按钮后续继续加
            setMoreMenuButtonVisibility(View.VISIBLE)
        } else {
            //如果没有功能按钮，则显示下拉菜单
            setMoreMenuButtonVisibility(View.VISIBLE)
        }
    }

    /**
     * Empty here; subclasses that own a more-menu button override it.
     */
    open fun setMoreMenuButtonVisibility(visibility: Int) {
    }

    /**
     * The progress bar is looked up on every call; a missing fragment view or bar is skipped
     * silently.
     */
    open fun showLoadingView() {
        view?.let {
            it.findViewById<ProgressBar>(R.id.wvLoadingView)?.visibility = View.VISIBLE
        }
    }

    open fun hideLoadingView() {
        view?.let {
            val wvLoadingView = it.findViewById<ProgressBar>(R.id.wvLoadingView)
            if (wvLoadingView != null)
                wvLoadingView.visibility = View.GONE
        }
    }

    /**
     * Both delegate to the WebView's own history.
     */
    fun canGoBack(): Boolean = mWebView.canGoBack()

    fun goBack() {
        mWebView.goBack()
    }
}
