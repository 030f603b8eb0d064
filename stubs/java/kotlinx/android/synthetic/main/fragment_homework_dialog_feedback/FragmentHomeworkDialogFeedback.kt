// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the views of layout fragment_homework_dialog_feedback as properties of a fragment, found by id in its view.
package kotlinx.android.synthetic.main.fragment_homework_dialog_feedback

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import ucux.app.R

private fun <V : View> Fragment.find(id: Int): V = view!!.findViewById(id)

val Fragment.recycler: RecyclerView get() = find(R.id.recycler)
val Fragment.cancel: Button get() = find(R.id.cancel)
val Fragment.submit: Button get() = find(R.id.submit)
val Fragment.cbFistItem: CheckBox get() = find(R.id.cbFistItem)
