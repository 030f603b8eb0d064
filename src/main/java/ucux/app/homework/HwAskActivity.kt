/*
 * Hosts an HwAskFragment for writing a question about an ExplainDetail, with a navigation action
 * that sends it. The detail is read from the intent under EXTRA_EXPLAIN_DETAIL, which newIntent
 * sets. The status bar follows the theme color on create and after every skin change.
 */
package ucux.app.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import ucux.app.R
import ucux.entity.homework.ExplainDetail
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2

class HwAskActivity : BaseReplaceToFragmentActivity2() {

    override fun getContentFragment(): Fragment {
        // Declared non-null, so starting this activity without the extra fails here; launch it
        // through newIntent.
        val explainDetail: ExplainDetail = intent.getParcelableExtra(EXTRA_EXPLAIN_DETAIL)
        return HwAskFragment.newInstance(explainDetail)
    }

    override fun getNavigationTitle(): String {
        return "编辑"
    }

    override fun getNavigationMoreText(): String {
        return "发送"
    }

    /**
     * Assumes the fragment in fragmentContainer is the HwAskFragment built by getContentFragment;
     * the cast throws if it is anything else.
     */
    override fun onNavMoreClick() {
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HwAskFragment).send()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    companion object {
        fun newIntent(context: Context, explainDetail: ExplainDetail): Intent {
            return Intent(context, HwAskActivity::class.java).apply {
                putExtra(EXTRA_EXPLAIN_DETAIL, explainDetail)
            }
        }

        const val EXTRA_EXPLAIN_DETAIL = "explain_detail"
    }
}
