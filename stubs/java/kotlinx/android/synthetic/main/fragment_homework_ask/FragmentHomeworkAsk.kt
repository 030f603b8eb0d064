// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which this build does not run:
// the views of layout fragment_homework_ask as properties of a fragment, found by id in its view.
package kotlinx.android.synthetic.main.fragment_homework_ask

import android.support.v4.app.Fragment
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import self.lucio.component.ui.widgets.CenterLayout
import ucux.app.R
import ucux.app.homework.MarkViewContainer

/**
 * Each property looks its view up again with findViewById on every access, whereas the Kotlin
 * Android Extensions plugin by default keeps found views in a cache per fragment.
 */
private fun <V : View> Fragment.find(id: Int): V = view!!.findViewById(id)

val Fragment.image: ImageView get() = find(R.id.image)
val Fragment.centerLayout: CenterLayout get() = find(R.id.centerLayout)
val Fragment.markViewContainer: MarkViewContainer get() = find(R.id.markViewContainer)
val Fragment.textInputLayout: LinearLayout get() = find(R.id.textInputLayout)
val Fragment.editText: EditText get() = find(R.id.editText)
val Fragment.btnSendText: Button get() = find(R.id.btnSendText)
val Fragment.voiceInputLayout: LinearLayout get() = find(R.id.voiceInputLayout)
val Fragment.pressToSpeakBtn: Button get() = find(R.id.pressToSpeakBtn)
val Fragment.textModeBtn: Button get() = find(R.id.textModeBtn)
val Fragment.voiceModeBtn: Button get() = find(R.id.voiceModeBtn)
val Fragment.tvPromptClick: TextView get() = find(R.id.tvPromptClick)
val Fragment.tvPromptSend: TextView get() = find(R.id.tvPromptSend)
val Fragment.recordingContainer: LinearLayout get() = find(R.id.recordingContainer)
val Fragment.micImage: ImageView get() = find(R.id.micImage)
val Fragment.recordingTime: TextView get() = find(R.id.recordingTime)
val Fragment.recordingHint: TextView get() = find(R.id.recordingHint)
