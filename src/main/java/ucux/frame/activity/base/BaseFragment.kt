/*
 * A support fragment that collects Rx subscriptions in one CompositeSubscription, created lazily,
 * and unsubscribes all of them in onDestroy. It then drops the composite, so a later add starts a
 * new one.
 */
package ucux.frame.activity.base

import android.content.Intent
import android.support.v4.app.Fragment
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import ucux.frame.activity.base.impl.ICompositeSubscription

/** Support fragment whose Rx subscriptions are released in onDestroy. */
open class BaseFragment : Fragment(), ICompositeSubscription {

    private var mCompositeSubscription: CompositeSubscription? = null

    override fun addSubscription(s: Subscription) {
        if (mCompositeSubscription == null) mCompositeSubscription = CompositeSubscription()
        mCompositeSubscription!!.add(s)
    }

    /**
     * Shorthand that starts cls from the fragment's host activity.
     */
    fun startActivity(cls: Class<*>) = startActivity(Intent(activity, cls))

    override fun onDestroy() {
        super.onDestroy()
        mCompositeSubscription?.unsubscribe()
        mCompositeSubscription = null
    }
}
