package ucux.app.managers.uri

import android.content.Context
import android.content.Intent

/** What an app-scheme link is opened from (an activity or a fragment, so results come back there). */
interface SchemaTarget {
    val context: Context?
    fun startActivity(intent: Intent)
    fun startActivityForResult(intent: Intent, requestCode: Int)
}
