/*
 * Puts a star bar, a comment box and a vote checkbox in a vertical layout inside an alert dialog.
 * Submit passes the rating, the comment and the vote to the listener. The listener is only a
 * field, so it is lost if the fragment is recreated.
 */
package ucux.app.homework

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar

/** Rates the teacher's grading (stars), with a comment and a vote (1: thumbs up), before adopting it. */
class HwScoreDialog : DialogFragment() {
    private var confirmListener: ((dialog: DialogFragment, rating: Float, comment: String, vote: Int) -> Unit)? = null

    fun setConfirmClickListener(confirmListener: ((dialog: DialogFragment, rating: Float, comment: String, vote: Int) -> Unit)?): DialogFragment {
        this.confirmListener = confirmListener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A step size of 1 keeps the rating to whole stars. It starts at 5, so an untouched dialog
        // sends 5f, and the values run from 0f to 5f.
        val stars = RatingBar(context).apply { numStars = 5; stepSize = 1f; rating = 5f }
        val comment = EditText(context).apply { hint = "说说你的评价" }
        val vote = CheckBox(context).apply { text = "给老师点赞" }
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // wrap_content keeps the bar at the width of its stars instead of stretching it across
            // the dialog.
            addView(stars, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(comment)
            addView(vote)
        }
        return AlertDialog.Builder(context).setTitle("评价老师点评").setView(layout).setNegativeButton("取消", null)
                .setPositiveButton("提交") { _, _ ->
                    confirmListener?.invoke(this, stars.rating, comment.text.toString(), if (vote.isChecked) 1 else 0)
                }.create()
    }
}
