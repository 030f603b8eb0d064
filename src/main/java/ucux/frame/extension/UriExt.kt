/*
 * Lets a Uri become the app's view Intent through UriBiz's screen routing.
 */
package ucux.frame.extension

import android.net.Uri
import android.content.Intent
import ucux.frame.manager.uri.UriBiz

fun Uri.toUxIntent(): Intent = UriBiz.genUxIntent(this)
