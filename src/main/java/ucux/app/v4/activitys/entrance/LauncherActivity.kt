/*
 * Launch screen that decides where the app goes after start-up: it may show an opening ad, the
 * guide pages, the login screen or the home screen. LauncherPresenter holds the routing logic and
 * calls back into this class through LauncherView. onCreate starts the ad preparation. The
 * presenter then calls either renderADView or renderADErrorView. The ad dialog's close and click
 * callbacks hand control back to handleAfterAdProcess, which picks one of the render* routes.
 * adDialog and mIsADClick are the state shared between these callbacks.
 */
package ucux.app.v4.activitys.entrance

import android.os.Bundle
import android.content.Intent

import com.easemob.chat.EMChatManager
import com.easemob.chat.EMGroupManager

import easy.skin.base.BaseSkinActivity
import easy.widget.StatusBarCompat

import ucux.app.R
import ucux.app.biz.PushBiz
import ucux.app.hxchat.YYHXSDKHelper
import ucux.app.managers.MTAManager
import ucux.app.managers.TheadPoolManager
import ucux.app.utils.IntentUtil
import ucux.app.views.alerts.AdDialog
import ucux.entity.common.AD
import ucux.frame.api.PublicApi
import ucux.frame.util.AppUtil

/**
 * @功能 APP加载页面
 */
class LauncherActivity : BaseSkinActivity(), GuideFragment.OnGuideFinishedListener, LauncherView, AdDialog.ADDialogListener {

    /**
     * lazyOf wraps a value that already exists, so the presenter is built as soon as the activity
     * instance is created.
     */
    internal val mPresenter by lazyOf(LauncherPresenter(this))

    var adDialog: AdDialog? = null
    /**
     * Set when an ad click was handled by opening the ad; onResume reads it once and then clears
     * it.
     */
    var mIsADClick = false

    protected override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            StatusBarCompat.setTransparentBarStyle(this)
            MTAManager.activeMTA(this)
            mPresenter.prepareAdAsync()
        }
        catch (e: Exception) {
            e.printStackTrace()
            // If start-up throws, ads and routing are skipped and the login screen opens directly.
            onGuideFinished()
        }

    }

    /**
     * Together with the null check, the lock keeps more than one dialog from being created. Only
     * the first ad is shown, and first() needs a non-empty list, which handleAdList guarantees.
     */
    @Synchronized
    override fun renderADView(ads: List<AD>) {
        if (adDialog == null) {
            adDialog = AdDialog(this, ads.first(), this)
            // The dialog cannot be dismissed by the user, so the flow goes on only through the
            // close or click callbacks.
            adDialog?.setCanceledOnTouchOutside(false)
            adDialog?.setCancelable(false)
            adDialog?.show()
        }
    }

    /**
     * A failed ad request still goes on to the normal routing.
     */
    override fun renderADErrorView(e: Throwable) {
        mPresenter.handleAfterAdProcess()
    }

    override fun onADCloseListener(parent: AdDialog) {
        if (adDialog != null) {
            adDialog!!.dismiss()
            adDialog = null
        }
        mPresenter.handleAfterAdProcess()
    }

    override fun onADClickListener(parent: AdDialog, isHandle: Boolean) {
        if (adDialog != null) {
            adDialog!!.dismiss()
            adDialog = null
        }
        // A handled click opened the ad: the flow goes on when the launcher is back (onResume).
        mIsADClick = isHandle
        if (!isHandle) mPresenter.handleAfterAdProcess()
    }

    protected override fun onResume() {
        super.onResume()
        if (mIsADClick) {
            // The flag is cleared before routing, so a later resume does not route a second time.
            mIsADClick = false
            mPresenter.handleAfterAdProcess()
        }
    }

    protected override fun onDestroy() {
        try {
            if (adDialog != null) {
                adDialog!!.dismiss()
                adDialog = null
            }

            PublicApi.service = null
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun renderGuideViews() {
        setContentView(R.layout.activity_base_only_group_item)
        val fragment = GuideFragment.newInstance()
        val fs = supportFragmentManager.beginTransaction()
        fs.add(R.id.guidContent, fragment)
        // The commit must not fail if the activity state was already saved, because this can run
        // from a timer or network callback.
        fs.commitAllowingStateLoss()
        // Imports credentials kept by the older app while the guide is shown.
        mPresenter.readOldVersionAccess()
    }

    override fun onGuideFinished() {
        renderLoginView(null)
    }

    override fun renderLoginView(data: Bundle?) {
        val intent = Intent(this, LoginActivity::class.java)
        if (data != null)
            intent.putExtras(data)
        startActivity(intent)
        // Finishing removes the launcher from the back stack.
        finish()
    }

    override fun renderHomeView() {
        PushBiz.registXGPush(this)
        IntentUtil.runHomeActy(this)
        finish()
        // Runs after finish() on a pool thread, so chat data loading does not depend on this
        // activity staying alive.
        loginHxService()
    }

    override fun renderToast(msg: String) {
        AppUtil.showToast(this, msg)
    }

    private fun loginHxService() {
        TheadPoolManager.getInstance().start(Runnable {
            try {
                // Groups and conversations are loaded only when the chat SDK already has a
                // logged-in user.
                if (YYHXSDKHelper.getInstance().isLogined()) {
                    // 加载当前用户的群组列表
                    EMGroupManager.getInstance().loadAllGroups()
                    // 加载当前用户的会话列表
                    EMChatManager.getInstance().loadAllConversations()
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }
}
