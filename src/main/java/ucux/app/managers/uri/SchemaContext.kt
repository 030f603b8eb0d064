package ucux.app.managers.uri

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

class SchemaContext(override val context: Context) : SchemaTarget {

    override fun startActivity(intent: Intent) {
        if (context is Activity) {
            context.startActivity(intent)
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        }
    }

    companion object {

        fun createSchemaTarget(context: Context): SchemaContext {
            return SchemaContext(context)
        }

        fun createSchemaTarget(fragment: Fragment): SchemaFragmentContext {
            return SchemaFragmentContext(fragment)
        }
    }
}
