package ucux.frame.mvp

import rx.subscriptions.CompositeSubscription

/** Holds its view between attachView and detachView; detaching also cancels the calls still running. */
open class BasePresenter<V : MvpView> {
    var mvpView: V? = null
        private set
    val compositeSubscription = CompositeSubscription()

    fun attachView(view: V) {
        mvpView = view
    }

    fun detachView() {
        mvpView = null
        compositeSubscription.clear()
    }

    fun checkViewAttached() {
        if (mvpView == null) throw IllegalStateException("Call attachView before asking the presenter for data")
    }
}
