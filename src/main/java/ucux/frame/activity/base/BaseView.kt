/*
 * Loading and error callbacks that a screen offers to code running its requests.
 */
package ucux.frame.activity.base

interface BaseView {
    fun showRequestLoading(msg: String)
    fun hideRequestLoading()
    fun showRequestError(e: Throwable?)
}
