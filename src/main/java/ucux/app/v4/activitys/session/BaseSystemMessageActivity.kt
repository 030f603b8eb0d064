/*
 * Shows a list screen of system-style messages. onCreate inflates the shared list layout, runs the
 * subclass hooks around view lookup, starts loading data and then clears the unread count, always
 * in that order. The subclass supplies an Observable, and each list it emits replaces the whole
 * adapter content, so a source that emits several lists (cached, then fresh) redraws the screen
 * each time. When the first non-null list arrives, a delete button is added to the nav bar.
 * Confirming its dialog calls the subclass's deleteAllMessage and hides the button. Tapping an
 * item opens the action or url carried by the message content.
 */
package ucux.app.v4.activitys.session

import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import ms.frame.network.MSApi
import ms.tool.ResourceUtil

import rx.Observable
import rx.Subscriber

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.adapters.SysMsgAdapter
import ucux.app.managers.uri.UriResolver
import ucux.entity.base.SystemMessageData
import ucux.entity.content.ChartContent
import ucux.entity.content.SysMsgContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.printDebug
import ucux.frame.app.showExceptionMsg
import ucux.frame.builder.AlertBuilder
import ucux.frame.util.AppUtil

/**
 * 消息展示容器基类
 */
abstract class BaseSystemMessageActivity<T : SystemMessageData> : BaseActivityWithSkin() {

    /**
     * These views are assigned in initViews, so subclasses may use them only from afterInitViews
     * onward; touching them earlier makes the lateinit access throw.
     */
    protected lateinit var navTitle: TextView
    protected lateinit var pbLoading: ProgressBar
    protected lateinit var lvContent: ListView
    protected lateinit var emptyView: TextView

    /**
     * It is created in initViews and bound to lvContent, and every data emission replaces its
     * items.
     */
    protected lateinit var mAdapter: SysMsgAdapter

    //删除按钮只添加一次
    private var isDeleteButtonAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup, including one thrown by a subclass hook such as an
        // unparsable intent extra, goes to AppUtil.onActivityLoadError instead of crashing the
        // activity.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_listview)
            applyThemeColorStatusBar()
            //要放在 initViews 前面
            beforeInitViews()
            initViews()
            // afterInitViews runs once the views are bound, and loading starts only after both
            // hooks have run, so the subscriber below can rely on lvContent, pbLoading, emptyView
            // and mAdapter.
            afterInitViews()
            initDataAsync()
            clearSessionUnreadCountOnCreate()
        } catch(e:Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    /*nav button事件*/
    protected open fun onBackClick() {
        try {
            mActivity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 创建获取数据的任务 */
    protected abstract fun createInitDataAsyncTask(): Observable<List<T>>

    /**
     * This is called only after the user confirms the clear dialog. The base class does not empty
     * the list itself; it only hides the delete button afterwards.
     */
    protected abstract fun deleteAllMessage()

    //在 initViews 之前 调用的初始化方法
    protected abstract fun beforeInitViews()

    //在 initViews 之后 调用的初始化方法
    protected abstract fun afterInitViews()

    //在页面被创建时 清除 会话未读数
    protected abstract fun clearSessionUnreadCountOnCreate()

    //获取数据的基础方法
    protected fun initDataAsync() {
        val subscribe = createInitDataAsyncTask()
                .compose(MSApi.ApiSchedulers<List<T>>())
                .subscribe(object : Subscriber<List<T>>() {
                    override fun onStart() {
                        super.onStart()
                        // Detaching the empty view while loading keeps the empty text from showing
                        // under the spinner; onNext attaches it again.
                        lvContent.emptyView = null
                        pbLoading.visibility = View.VISIBLE
                    }

                    override fun onCompleted() {
                        pbLoading.visibility = View.GONE
                    }

                    override fun onError(e: Throwable) {
                        pbLoading.visibility = View.GONE
                        AppUtil.showExceptionMsg(mActivity, e)
                    }

                    override fun onNext(sysMsgs: List<T>?) {
                        // A null list clears the adapter without adding the delete button. A
                        // non-null list, even an empty one, adds the button and replaces all
                        // items.
                        lvContent.emptyView = emptyView
                        if (sysMsgs == null)
                            mAdapter.clear()
                        else {
                            addDeleteButton()
                            mAdapter.replaceAll(sysMsgs)
                        }
                    }
                })

        addSubscription(subscribe)
    }

    private fun addDeleteButton() {
        // The flag stays true after a clear hides the button, so later emissions never show the
        // button again in this activity instance.
        if (isDeleteButtonAdded) return
        isDeleteButtonAdded = true
        val deleteBtm = ImageButton(this)
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lp.addRule(RelativeLayout.CENTER_VERTICAL)
        deleteBtm.layoutParams = lp
        // The 48dp minimum gives a standard touch target, and the zero background resource leaves
        // only the icon with its 8dp side padding.
        deleteBtm.minimumWidth = ResourceUtil.dip2px(this, 48f)
        deleteBtm.minimumHeight = ResourceUtil.dip2px(this, 48f)
        deleteBtm.setBackgroundResource(0)
        deleteBtm.setImageResource(R.drawable.delete_icon)
        deleteBtm.setPadding(ResourceUtil.dip2px(this, 8f), 0, ResourceUtil.dip2px(this, 8f), 0)
        (findViewById<View>(R.id.navBar) as RelativeLayout).addView(deleteBtm)
        deleteBtm.setOnClickListener({
            onDeleteMessageButtonClick(deleteBtm)
        })
    }

    private fun onDeleteMessageButtonClick(v:View?) {
        try {
            // Only the positive button acts: it dismisses the dialog, deletes the messages through
            // the subclass, then hides the button that was tapped.
            AlertBuilder.buildAlert(this,
                    "是否清空本地消息",
                    null,
                    Pair("清空", { dialog: SweetAlertDialog ->
                        dialog.dismiss()
                        deleteAllMessage()
                        v?.visibility = View.GONE
                    }),
                    null, false, true)
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, this)
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.navBack)?.setOnClickListener { _ -> onBackClick() }
        navTitle = findViewById<View>(R.id.navTitle) as TextView
        pbLoading = findViewById<View>(R.id.loading) as ProgressBar
        lvContent = findViewById<View>(R.id.listView) as ListView
        val margin = resources.getDimension(R.dimen.margin_view).toInt()
        // The padding is equal on all sides, and with clipToPadding off the rows scroll through
        // the padding area instead of being cut off at its edge.
        lvContent.setPadding(margin, margin, margin, margin)
        lvContent.clipChildren = false
        lvContent.clipToPadding = false
        lvContent.setBackgroundColor(ResourcesCompat.getColor(resources, android.R.color.transparent, null))
        lvContent.setOnItemClickListener({ _, _, position, _ ->
            try {
                // Header rows count in the click position but not in the adapter, so with one
                // header a tap at position 3 reads adapter item 2.
                val msg = mAdapter.getItem(position - lvContent.headerViewsCount)
                // ChartContent carries its target in action and SysMsgContent carries it in url.
                // An empty target makes the tap do nothing, and any other content type is only
                // logged.
                when (msg.baseContent) {
                    is ChartContent -> {
                        val cc = msg.baseContent as ChartContent
                        val action = cc.action
                        if (!TextUtils.isEmpty(action))
                            UriResolver.resolver(mActivity, action)
                    }
                    is SysMsgContent -> {
                        val sc = msg.baseContent as SysMsgContent
                        val url = sc.url
                        if (!TextUtils.isEmpty(url))
                            UriResolver.resolver(mActivity, url)
                    }
                    else -> printDebug("无法识别的content type", "BaseSystemMessageActivity")
                }

            } catch (e: Exception) {
                e.printStackTrace()
                showExceptionMsg(e, this)
            }
        })
        emptyView = findViewById<View>(R.id.empty_view) as TextView
        mAdapter = SysMsgAdapter(this)
        lvContent.adapter = mAdapter
    }

}
