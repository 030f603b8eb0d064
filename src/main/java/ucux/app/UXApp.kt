package ucux.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.managers.uri.UriResolver
import ucux.app.utils.PBIntentUtl
import ucux.app.v4.activitys.entrance.LoginActivity
import ucux.frame.FrameApp
import ucux.frame.delegate.UxDelegate
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.db.DBManager

abstract class UXApp : FrameApp() {

    companion object {
        @JvmStatic
        fun instance(): UXApp = FrameApp.instance() as UXApp
    }

    override fun isDebuggable(): Boolean = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    override val uxDelegate: UxDelegate = object : UxDelegate {
        override fun onLinkTextUrlClick(context: Context, url: String) = UriResolver.resolverForLink(context, url)
        override fun runInnerBrowser(context: Context, url: String) = PBIntentUtl.runInnerBrowser(context, url)
    }

    /**
     * Ends the session once the events in hand are handled (work started for it, like the server logout, still
     * gets its token): the session cache and its database are closed, the stored password is dropped unless
     * kept, the dialog closes and every screen finishes, leaving the login screen when [toLogin].
     */
    fun logout(activity: Activity, dialog: SweetAlertDialog?, keepPassword: Boolean, toLogin: Boolean) {
        getHandler().post {
            AppDataCache.instance().logout()
            if (!keepPassword) PBCache.setLastLoginPsd("")
            DBManager.instance().close()
            dialog?.dismiss()
            if (toLogin) activity.startActivity(Intent(activity, LoginActivity::class.java))
            activities.toList().forEach { it.finish() }
        }
    }
}
