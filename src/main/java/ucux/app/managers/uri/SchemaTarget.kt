/*
 * Lets URI handling start screens and receive results from any host: the interface asks for a
 * context and the two start calls, and the fragment adapter forwards each to its fragment.
 */
package ucux.app.managers.uri

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

/** Where an app URI's screen is started from (results come back there). */
interface SchemaTarget {
    val context: Context?
    fun startActivity(intent: Intent)
    fun startActivityForResult(intent: Intent, requestCode: Int)
}

class SchemaFragmentContext(val fragment: Fragment) : SchemaTarget {
    /**
     * Null while the fragment is not attached, so callers check it before building intents.
     */
    override val context: Context? get() = fragment.context
    override fun startActivity(intent: Intent) = fragment.startActivity(intent)
    override fun startActivityForResult(intent: Intent, requestCode: Int) = fragment.startActivityForResult(intent, requestCode)
}
