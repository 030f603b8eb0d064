/*
 * Opens HwCoachFragment for one task and point, carrying the ids as intent extras built by
 * newIntent. preInitViews reads them back, and getContentFragment passes them to the fragment. The
 * status bar takes the theme color on creation and again on each skin change.
 */
package ucux.app.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.TextView

import ucux.frame.activity.base.BaseReplaceToFragmentActivity2
import ucux.frame.util.AppUtil

class HwCoachActivity : BaseReplaceToFragmentActivity2() {

    companion object {

        const val EXTRA_POINT_ID = "point_id"
        const val EXTRA_TASK_ID = "task_id"




        fun newIntent(context: Context, taskId: Long, pointId: Long): Intent {
            val intent = Intent(context, HwCoachActivity::class.java )
            intent.putExtra(EXTRA_POINT_ID, pointId)
            intent.putExtra(EXTRA_TASK_ID, taskId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()

    }
    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private var pointId:Long = 0
    private var taskId:Long = 0

    override fun preInitViews() {
        super.preInitViews()
        // A missing extra reads as -1; this method shows an error but does not stop, so -1 is
        // still stored and passed to the fragment.
        pointId=intent.getLongExtra(EXTRA_POINT_ID,-1)
        taskId = intent.getLongExtra(EXTRA_TASK_ID,-1)
        if(pointId==-1L||taskId==-1L){
            AppUtil.showExceptionMsg(this,"传参错误")
        }
    }

    override fun getContentFragment(): Fragment {
       return HwCoachFragment.newInstance(taskId,pointId)
    }

    override fun getNavigationTitle(): String {
        return "错题讲解"
    }

    fun getNavMoreView(): TextView {
      return   navMore
    }

}
