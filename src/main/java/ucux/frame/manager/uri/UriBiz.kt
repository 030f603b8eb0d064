package ucux.frame.manager.uri

import android.content.Context
import android.content.Intent
import android.net.Uri

/** App-scheme links as intents of this app. */
object UriBiz {
    /** Cloud links arrive escaped twice ("%253A"): they are unescaped once. */
    fun switchForCloudSchema(content: String): String = if (content.contains("%25")) Uri.decode(content) else content

    fun genUxIntent(uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri)

    /** True when a screen of this app handles the intent. */
    fun isUxIntentExisting(context: Context, intent: Intent): Boolean =
            context.packageManager.queryIntentActivities(Intent(intent).setPackage(context.packageName), 0).isNotEmpty()
}
