package ucux.frame.manager.uri

import android.content.Context
import android.content.Intent
import android.net.Uri
import ucux.frame.manager.Encoder
import ucux.lib.LibApp
import ucux.lib.config.UriConfig

object UriBiz {
    /** Screens of this app that serve an app URI (host/path, or any path of a host) themselves. */
    private val HELD = mapOf(
            "course/home" to "ucux.live.activity.home.CourseHomePageActivity",
            "player/videoplay" to "ucux.live.share.mediaplay.MediaPlayerActivity",
            "player/liveplay" to "ucux.live.share.live.LivePlayerActivity",
            "player/livepush" to "ucux.live.share.live.LivePushActivity",
            "sendfblog" to "ucux.app.info.send.InfoSendActivity")

    fun genUriString(host: String, path: String): StringBuilder = StringBuilder(UriConfig.SCHEMA).append(host).append(path)

    fun genUxIntent(uri: Uri): Intent = Intent(UriConfig.ACTION_VIEW, uri).apply {
        (HELD[uri.host + "/" + uri.path?.trimStart('/')] ?: HELD["${uri.host}"])?.let { setClassName(LibApp.instance().packageName, it) }
    }

    fun isUxIntentExisting(context: Context, intent: Intent) = context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()

    /** Cloud links carry the app URI escaped twice; one decoding leaves the escaped form trySwitch reads. */
    fun switchForCloudSchema(content: String): String =
            if (content.lowercase().contains(Encoder.urlEncode(Encoder.urlEncode(UriConfig.SCHEMA)).lowercase())) Encoder.urlDecode(content) else content
}
