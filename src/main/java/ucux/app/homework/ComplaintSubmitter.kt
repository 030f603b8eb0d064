/*
 * A callable that, given a dialog and the chosen reasons, has the fragment's presenter file a
 * complaint with code 2 for the fragment's point and task ids.
 */
package ucux.app.homework

import android.support.v4.app.DialogFragment

import ucux.frame.api.HomeworkApi

internal class ComplaintSubmitter(private val fragment: HwCoachFragment) : (DialogFragment, List<HomeworkApi.Reason>) -> Unit {
    override fun invoke(dialogFragment: DialogFragment, reasons: List<HomeworkApi.Reason>) {
        fragment.presenter.complaintHomework(2, fragment.pointId, fragment.taskId, reasons)
    }
}
