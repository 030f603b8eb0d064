/*
 * Extension helpers that act on an existing SweetAlertDialog: a dismiss that tolerates null, and
 * in-place conversion of a dialog to an error or success state. A loading dialog from
 * buildLoadingAlert can therefore be reused to report the outcome. Both JvmName functions expose
 * the same logic as plain calls for Java callers.
 */
package ucux.frame.builder

import self.lucio.component.sweetdialog.SweetAlertDialog

/**
 * 是否显示，解除空指针风险
 */
fun SweetAlertDialog?.tryHide() {
    if (this != null && this.isShowing) {
        this.dismiss()
    }
}

@JvmName("tryHideOf") fun tryHide(d: SweetAlertDialog?) = d.tryHide()

/**
 * 自动刷新一个错误对话框
 */
fun SweetAlertDialog.toError(msg: String, cancelable: Boolean = true, okPair: Pair<String, ((SweetAlertDialog) -> Unit)?> = "确定" to null): SweetAlertDialog {
    changeAlertType(SweetAlertDialog.ERROR_TYPE)
    contentText = msg
    setCancelable(cancelable)
    setCanceledOnTouchOutside(cancelable)
    this.confirmText = okPair.first
    this.setConfirmClickListener(okPair.second?.let { f -> SweetAlertDialog.OnSweetClickListener { d -> f(d) } })
    showCancelButton(false)
    return this
}

@JvmName("toErrorOf") fun toError(d: SweetAlertDialog, msg: String, cancelable: Boolean = true, okPair: Pair<String, ((SweetAlertDialog) -> Unit)?> = "确定" to null) = d.toError(msg, cancelable, okPair)

/**
 * 自动刷新一个成功对话框
 */
fun SweetAlertDialog.toSuccess(msg: String, cancelable: Boolean = true, okPair: Pair<String, ((SweetAlertDialog) -> Unit)?> = "确定" to null, cancelPair: Pair<String, ((SweetAlertDialog) -> Unit)?>? = null): SweetAlertDialog {
    changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
    contentText = msg
    setCancelable(cancelable)
    setCanceledOnTouchOutside(cancelable)
    this.confirmText = okPair.first
    this.setConfirmClickListener(okPair.second?.let { f -> SweetAlertDialog.OnSweetClickListener { d -> f(d) } })
    // Without a cancelPair, the cancel button's visibility is left as it was. A cancel button
    // shown earlier stays visible, unlike in toError.
    if (cancelPair != null) {
        cancelText = cancelPair.first
        setCancelClickListener(cancelPair.second?.let { f -> SweetAlertDialog.OnSweetClickListener { d -> f(d) } })
    }
    return this
}
