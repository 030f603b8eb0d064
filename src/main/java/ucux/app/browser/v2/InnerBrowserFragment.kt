/*
 * Puts the web page of WebViewFragment inside a screen with its own navigation bar, and wires the
 * title, close, back, more-menu and commit controls to the web view. In home-tab mode the close
 * controls are hidden, and the back button appears only while the page has history; this is
 * rechecked each time loading ends. The more menu is a popup list built on first use, and each of
 * its items runs a URI against the web view. Commit asks the page for its plugin content through
 * the plugin callback name.
 */
package ucux.app.browser.v2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ucux.app.R
import ucux.app.browser.InnerBrowserMenuAdapter
import ucux.app.entity.InnerBrowserEntity
import ucux.app.managers.uri.UriBsHelper
import ucux.app.utils.AppUtil
import ucux.frame.app.printDebug
import ucux.frame.app.showExceptionMsg
import ucux.frame.view.RTPopWinUtil

class InnerBrowserFragment : WebViewFragment(), View.OnClickListener, AdapterView.OnItemClickListener {

    private var mIsHomeTabType = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be set, as newInstance does; a missing flag falls back to home-tab mode.
        this.mIsHomeTabType = arguments.getBoolean("extra_boolean", true)
    }

    override fun initViews(view: View?) {

        super.initViews(view)


        view?.findViewById<ImageButton>(R.id.btnNavClose)?.setOnClickListener(this)
        view?.findViewById<ImageButton>(R.id.closeBtn)?.setOnClickListener(this)
        view?.findViewById<ImageButton>(R.id.moreBtn)?.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_commit)?.setOnClickListener(this)

        // Home-tab mode hides the divider and both close buttons; hideLoadingView later shows
        // btnNavClose again when there is history to go back to.
        if (mIsHomeTabType) {
            view?.findViewById<View>(R.id.navDivider)?.visibility = View.GONE
            view?.findViewById<ImageButton>(R.id.closeBtn)?.visibility = View.GONE
            view?.findViewById<ImageButton>(R.id.btnNavClose)?.visibility = View.GONE
        } else {
            view?.findViewById<View>(R.id.navDivider)?.visibility = View.VISIBLE
            view?.findViewById<ImageButton>(R.id.closeBtn)?.visibility = View.VISIBLE
            view?.findViewById<ImageButton>(R.id.closeBtn)?.setOnClickListener(this)

            view?.findViewById<ImageButton>(R.id.btnNavClose)?.visibility = View.VISIBLE


        }

    }

    fun resetData(data: InnerBrowserEntity) {

        this.mData = data
        // Drops the history of the previous data before loading the new entity's home page.
        mWebView.clearHistory()
        this.loadUrl(this.mData.homeUrl)


    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val webContent = super.onCreateContentView(inflater, container, savedInstanceState)
        // The content view is built with the context's own inflater rather than the one passed in.
        val contextInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val frm = contextInflater.inflate(R.layout.fragment_innerbrowser, container, false) as ViewGroup
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The web content is appended after the layout's own children and fills the parent.
        frm.addView(webContent, lp)

        return frm
    }


    override fun onClick(v: View?) {


        val ctx = context

        try {

            when (v?.id) {
                R.id.btnNavClose -> {
                    // Same as system back: one step back in web history, or finish when there is
                    // none.
                    onBackPressed()
                }
                R.id.closeBtn -> activity.finish()
                R.id.moreBtn -> onMoreClick()
                // A null or empty callback name makes commit do nothing.
                R.id.btn_commit -> onCommitClick(pluginCallBack)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            ex.showExceptionMsg(ctx)
        }

    }

    fun onBackPressed() {
        if (mWebView.canGoBack())
            mWebView.goBack()
        else
            activity.finish()
    }

    private fun onMoreClick() {
        if (popWinUtil == null) {
            popWinUtil = RTPopWinUtil(context)
            // The popup is 40 percent of the screen width, for example 432 px on a 1080 px wide
            // screen; it is built once and reused.
            val popWidth = (resources.displayMetrics.widthPixels * 0.4).toInt()
            this.popWinUtil?.create(popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 11, popWidth, mWebView.height)
            popWinUtil?.listView?.onItemClickListener = this
        }
        // The adapter is reused across openings, but the current mMoreMenuType is re-applied on
        // every opening.
        if (moreMenuAdapter == null) {
            moreMenuAdapter = InnerBrowserMenuAdapter(context, mMoreMenuType)
            popWinUtil?.listView?.adapter = moreMenuAdapter
        } else {
            moreMenuAdapter!!.changeMenuType(mMoreMenuType)
        }

        popWinUtil?.update()
        popWinUtil?.showAsDropDown(view?.findViewById<ImageButton>(R.id.moreBtn), -2, 2)
    }

    /**
     * Both stay null until the more button is first pressed.
     */
    internal var moreMenuAdapter: InnerBrowserMenuAdapter? = null
    var popWinUtil: RTPopWinUtil? = null
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            popWinUtil?.hide()
            // The adapter maps the tapped row to a URI; a position without one does nothing beyond
            // closing the popup.
            val uri = moreMenuAdapter?.getMenuUri(position)

            if (uri != null) {
                jsWebViewAction(mWebView, uri)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            AppUtil.showExceptionMsg(this, ex)
        }
    }

    private fun onCommitClick(jsMethod: String?) {
        if (jsMethod == null || jsMethod.length == 0) {
            return
        }
        // Passes the web view, the page's callback name and the string insight.getPluginContent to
        // UriBsHelper.jsCallBack.
        UriBsHelper.jsCallBack(mWebView, jsMethod, "insight.getPluginContent")
    }
    override fun setBrowserTitle(title: String?) {
        view?.findViewById<TextView>(R.id.navTitle)?.text = title
    }


    override fun renderForPluginUrl() {
        super.renderForPluginUrl()
        // The commit button is only ever made visible here; nothing in this class hides it again.
        view?.findViewById<Button>(R.id.btn_commit)?.visibility = View.VISIBLE
    }

    override fun setMoreMenuButtonVisibility(visibility: Int) {
        view?.findViewById<ImageButton>(R.id.moreBtn)?.visibility = visibility
    }

    override fun setNavigationVisibility(visibility: Int) {
        view?.findViewById<RelativeLayout>(R.id.navBar)?.visibility = visibility
    }

    override fun hideLoadingView() {
        super.hideLoadingView()
        if (mIsHomeTabType) {
            // Only home-tab mode toggles this button; otherwise it stays visible as initViews left
            // it.
            if (this.canGoBack()) {
                view?.findViewById<ImageButton>(R.id.btnNavClose)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageButton>(R.id.btnNavClose)?.visibility = View.GONE

            }
            printDebug(view?.findViewById<ImageButton>(R.id.btnNavClose)?.visibility.toString(), TAG)
        }
    }


    companion object {

        /**
         * Omitting isHomeTabType gives false here, unlike the true fallback read in onCreate.
         */
        fun newInstance(data: InnerBrowserEntity, isHomeTabType: Boolean = false): InnerBrowserFragment {

            val f = InnerBrowserFragment()
            f.arguments = newArgs(data,  isHomeTabType)
            return f
        }

        /**
         * Uses the same keys as the activity's intent extras.
         */
        fun newArgs(data: InnerBrowserEntity, isHomeTabType:Boolean):Bundle{
            val args = Bundle()
            args.putParcelable("extra_data", data)
            args.putBoolean("extra_boolean", isHomeTabType)
            return args
        }
    }


}
