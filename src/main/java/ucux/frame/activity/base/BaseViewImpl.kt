/*
 * Implements BaseView on top of a context. It keeps at most one modal, indeterminate
 * ProgressDialog at a time and reports errors through the showExceptionMsg extension.
 */
package ucux.frame.activity.base

import android.app.ProgressDialog
import android.content.Context

import ucux.frame.app.showExceptionMsg

public class BaseViewImpl(public val ctx: Context) : BaseView {
    var progress: ProgressDialog? = null

    /**
     * Any dialog already showing is dismissed before it is replaced. The dialog cannot be
     * cancelled, so only hideRequestLoading closes it. An exception while building or showing it
     * is printed and reported instead of being thrown.
     */
    public override fun showRequestLoading(msg: String) {
        try {
            if (progress != null) {
                progress?.dismiss()
            }
            progress = ProgressDialog(ctx)
            progress!!.setMessage(msg)
            progress!!.isIndeterminate = true
            progress!!.setCancelable(false)
            progress!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(ctx)
        }

    }

    public override fun hideRequestLoading() {
        progress?.dismiss()
        progress = null
    }

    /**
     * A null error shows nothing.
     */
    public override fun showRequestError(e: Throwable?) {
        e?.let { it.showExceptionMsg(ctx) }
    }
}
