package ucux.frame.manager.uri

import android.content.Intent
import android.net.Uri
import ucux.lib.config.UriConfig

/** The app's own links: SCHEMA + host + path, opened with UriConfig.ACTION_VIEW. */
object UriBiz {
    fun genUriString(host: String, path: String): StringBuilder = StringBuilder(UriConfig.SCHEMA).append(host).append(path)

    fun genUxIntent(uri: Uri): Intent = Intent(UriConfig.ACTION_VIEW, uri)
}
