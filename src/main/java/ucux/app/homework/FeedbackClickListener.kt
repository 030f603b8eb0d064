package ucux.app.homework

import android.view.View

/** Opens the feedback-reason dialog; the chosen reasons are sent as a complaint about the explanation. */
class FeedbackClickListener(private val fragment: HwCoachFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        HwFeedbackDialog().setConfirmClickListener(ComplaintSubmitter(fragment)).show(fragment.childFragmentManager, "feedback")
    }
}
