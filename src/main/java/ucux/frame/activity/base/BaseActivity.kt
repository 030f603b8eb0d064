/*
 * Base activity that registers itself with FrameApp when created and unregisters when destroyed,
 * and flags whether it is in the foreground between onResume and onPause. RxJava subscriptions
 * handed to addSubscription are gathered into one CompositeSubscription, which is unsubscribed and
 * dropped in onDestroy. Every startActivity, startActivityForResult and finish call is followed by
 * an AppUtil animation hook. It also offers a status-bar colour taken from the active skin, and a
 * transparent status bar.
 */
package ucux.frame.activity.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import easy.skin.SkinManager
import easy.widget.StatusBarCompat

import rx.Subscription
import rx.subscriptions.CompositeSubscription

import ucux.frame.FrameApp
import ucux.frame.activity.base.impl.ICompositeSubscription
import ucux.frame.util.AppUtil
import ucux.lib.util.SkinUtil

open class BaseActivity : AppCompatActivity(), ICompositeSubscription {

    /**
     * True only between onResume and onPause, so subclasses can check whether this activity
     * currently has the foreground.
     */
    protected var isFocus = false

    /**
     * Created on first access, bound to this activity as its context, so the loading dialog and
     * error messages attach to this screen.
     */
    val baseView: BaseView by lazy {
        BaseViewImpl(this)
    }

    protected var mActivity: Activity = this

    /**
     * Null until the first addSubscription call, and null again after onDestroy.
     */
    private var mCompositeSubscription: CompositeSubscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FrameApp.instance().addActivity(this)
    }

    override fun addSubscription(s: Subscription) {
        // In RxJava 1, a CompositeSubscription that is already unsubscribed unsubscribes anything
        // added to it at once, so a fresh one is created in that case.
        if (mCompositeSubscription == null || mCompositeSubscription!!.isUnsubscribed) {
            mCompositeSubscription = CompositeSubscription()
        }
        mCompositeSubscription!!.add(s)
    }

    override fun onResume() {
        super.onResume()
        isFocus = true
        FrameApp.instance().onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        isFocus = false

    }

    /**
     * The animation hook runs after super.finish so that the exit transition applies to this
     * finish.
     */
    override fun finish() {
        super.finish()
        AppUtil.finishActivityAnim(this)
    }

    fun applyThemeColorStatusBar() {
        //get color from skin
        val colorName = SkinUtil.getResourceEntryName(this, ucux.frame.R.color.skin_color_primary)
        val color = SkinManager.getInstance().getResourceManager().getColor(colorName)
        StatusBarCompat.setStatusBarColor(this, color)
    }

    fun applyTransparentStatusBar(vararg offsetViews: View) {
        StatusBarCompat.setTransparentBarForImage(this, *offsetViews)
    }

    /**
     * Once this runs, a later addSubscription would start a new composite, because the field is
     * null again.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        FrameApp.instance().removeActivity(this)
        if (mCompositeSubscription != null) {
            mCompositeSubscription!!.unsubscribe()
            mCompositeSubscription = null
        }
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        AppUtil.startActivityAnim(this)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        AppUtil.startActivityAnim(this)
    }

    /**
     * The class-based overloads build an explicit Intent for cls; the bundle variants copy its
     * extras in with putExtras before starting.
     */
    protected fun startActivity(cls: Class<*>) {
        val intent = Intent(this, cls)
        startActivity(intent)
        AppUtil.startActivityAnim(this)
    }

    protected fun startActivity(cls: Class<*>, requestCode: Int) {
        val intent = Intent(this, cls)
        startActivityForResult(intent, requestCode)
        AppUtil.startActivityAnim(this)
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle) {
        val intent = Intent(this, cls)
        intent.putExtras(bundle)
        startActivity(intent)
        AppUtil.startActivityAnim(this)
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle, requestCode: Int) {
        val intent = Intent(this, cls)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
        AppUtil.startActivityAnim(this)
    }
}
