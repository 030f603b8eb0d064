package ucux.app.managers.uri

import android.content.Intent
import android.support.v4.app.Fragment

class SchemaFragmentContext(private val fragment: Fragment) : SchemaTarget {
    override val context get() = fragment.context

    override fun startActivity(intent: Intent) = fragment.startActivity(intent)

    override fun startActivityForResult(intent: Intent, requestCode: Int) = fragment.startActivityForResult(intent, requestCode)
}
