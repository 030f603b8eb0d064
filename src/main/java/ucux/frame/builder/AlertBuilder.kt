/*
 * Factory helpers that build ready-configured SweetAlertDialog and ActionSheet builders with
 * Chinese default button labels. buildAlert and buildLoadingAlert return dialogs that the caller
 * must show and hide; buildAlert shows its dialog itself only when autoShow is true. The
 * lambda-based buildActionSheet wraps its callback in a listener and hands off to the
 * listener-based overload. Both overloads return an unshown builder.
 */
package ucux.frame.builder

import android.content.Context
import android.support.v4.app.FragmentActivity
import ms.view.alert.ActionSheet
import self.lucio.component.sweetdialog.SweetAlertDialog

object AlertBuilder {
    /**
     * 快速創建AlertDlg
     */
    fun buildAlert(ctx: Context, content: String, title: String? = null,
                   okPair: Pair<String, ((SweetAlertDialog) -> Unit)?>? = "确定" to null,
                   cancelPair: Pair<String, ((SweetAlertDialog) -> Unit)?>? = "取消" to null,
                   cancelable: Boolean = true, autoShow: Boolean = false): SweetAlertDialog {
        val sad = SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
        sad.titleText = title
        sad.contentText = content
        if (okPair != null) {
            sad.showConfirmButton(true)
            sad.confirmText = okPair.first
            sad.setConfirmClickListener(okPair.second?.let { f -> SweetAlertDialog.OnSweetClickListener { d -> f(d) } })
        } else {
            sad.showConfirmButton(false)
        }
        if (cancelPair != null) {
            sad.showCancelButton(true)
            sad.cancelText = cancelPair.first
            sad.setCancelClickListener(cancelPair.second?.let { f -> SweetAlertDialog.OnSweetClickListener { d -> f(d) } })
        } else {
            sad.showCancelButton(false)
        }
        sad.setCancelable(cancelable)
        sad.setCanceledOnTouchOutside(cancelable)
        if (autoShow) {
            sad.show()
        }
        return sad
    }

    /**
     * The progress dialog cannot be dismissed by the back key or an outside touch, so the caller
     * must close it, for example with tryHide, or reuse it through toError or toSuccess.
     */
    fun buildLoadingAlert(ctx: Context, msg: String = "正在加载，请稍后"): SweetAlertDialog {
        val sad = SweetAlertDialog(ctx, SweetAlertDialog.PROGRESS_TYPE).setContentText(msg)
        sad.setCancelable(false)
        sad.setCanceledOnTouchOutside(false)
        return sad
    }

    fun buildActionSheet(fa: FragmentActivity, otherChoices: Array<String>, cancelText: String = "取消", cancelable: Boolean = true, listener: ActionSheet.ActionSheetListener): ActionSheet.Builder {
        return ActionSheet.createBuilder(fa, fa.supportFragmentManager)
                .setCancelButtonTitle(cancelText)
                .setOtherButtonTitles(*otherChoices)
                .setCancelableOnTouchOutside(cancelable)
                .setListener(listener)
    }

    /**
     * The empty onDismiss swallows both dismissal and cancellation, so the lambda never learns
     * that the sheet closed without a choice. index is passed through unchanged.
     */
    fun buildActionSheet(fa: FragmentActivity, otherChoices: Array<String>, cancelText: String = "取消", cancelable: Boolean = true, listener: (ActionSheet, index: Int) -> Unit): ActionSheet.Builder {
        // Forwards item clicks to the lambda
        val asl = object : ActionSheet.ActionSheetListener {
            override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {
            }

            override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                listener(actionSheet, index)
            }
        }
        return buildActionSheet(fa, otherChoices, cancelText, cancelable, asl)
    }

}
