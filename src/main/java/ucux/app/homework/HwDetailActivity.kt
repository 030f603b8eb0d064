/*
 * Hosts the homework-detail screen. It reads the homework id from the launching intent's URI query
 * and passes it to an HwDetailFragment as content. It also keeps the status bar in the theme color
 * on creation and after skin changes.
 */
package ucux.app.homework

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.TextView

import ucux.frame.activity.base.BaseReplaceToFragmentActivity2
import ucux.frame.util.AppUtil

/**
 * 作业详情
 */
class HwDetailActivity : BaseReplaceToFragmentActivity2() {

    private var id: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun preInitViews() {
        super.preInitViews()
        try {
            // A missing or non-numeric id throws here; id then stays 0 and only an error message
            // is shown.
            id = java.lang.Long.parseLong(intent.data?.getQueryParameter("id"))
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, "传参错误")
        }

    }


    /**
     * Uses whatever id preInitViews stored, which is 0 if parsing failed.
     */
    override fun getContentFragment(): Fragment = HwDetailFragment.newInstance(id)


    override fun getNavigationTitle(): String = "作业详情"


    fun getNavMoreView(): TextView = navMore
}
