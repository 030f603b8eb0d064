package ucux.frame.mvp

import android.content.Context

/** What a presenter asks of its screen. */
interface MvpView {
    fun context(): Context
    fun showLoading(message: String?)
    fun hideLoading()
    fun showError(message: String?)
}
