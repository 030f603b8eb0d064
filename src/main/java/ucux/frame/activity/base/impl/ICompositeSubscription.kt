package ucux.frame.activity.base.impl

import rx.Subscription

/** Owner of Rx subscriptions that it releases when it ends. */
interface ICompositeSubscription {
    fun addSubscription(s: Subscription)
}
