package easy.android.anko

import android.app.Activity

/** Runs the block on the UI thread unless the activity is finishing. */
fun Activity.runUIThreadWithCheck(block: () -> Unit) {
    if (!isFinishing) runOnUiThread(block)
}
