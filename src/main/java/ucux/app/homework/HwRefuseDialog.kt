/*
 * A dialog with one text box. Its submit button passes the typed reason to the listener given to
 * setConfirmClickListener. The listener lives only in a field, so if the system rebuilds the
 * fragment it has no listener and submit does nothing.
 */
package ucux.app.homework

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.widget.EditText

/** Asks why the teacher's grading is not good enough, before refusing it. */
class HwRefuseDialog : DialogFragment() {
    private var confirmListener: ((dialog: DialogFragment, comment: String) -> Unit)? = null

    fun setConfirmClickListener(confirmListener: ((dialog: DialogFragment, comment: String) -> Unit)?): DialogFragment {
        this.confirmListener = confirmListener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val comment = EditText(context).apply { hint = "请说明不满意的地方" }
        return AlertDialog.Builder(context).setTitle("不满意老师点评").setView(comment).setNegativeButton("取消", null)
                .setPositiveButton("提交") { _, _ -> confirmListener?.invoke(this, comment.text.toString()) }.create()
    }
}
