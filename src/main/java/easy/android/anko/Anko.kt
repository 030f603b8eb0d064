package easy.android.anko

import android.app.Activity

/** Runs f on the UI thread unless the activity is gone or finishing. */
fun Activity?.runUIThreadWithCheck(f: () -> Unit) {
    if (this != null && !isFinishing) runOnUiThread(f)
}
