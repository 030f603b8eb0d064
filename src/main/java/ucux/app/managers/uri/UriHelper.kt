/*
 * Each public function takes a Context and the parsed URI. Most hand the URI unchanged to the
 * plain screen. The browser, app-launch and openUriIntent functions first work out a concrete
 * target, and the first two fall back to unrecognizedAction when they cannot. Every start goes
 * through start, which handles non-activity contexts.
 */
package ucux.app.managers.uri

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import ucux.app.activitys.PlainActivity
import ucux.app.entity.QRResult
import ucux.app.utils.PBIntentUtl
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.lib.config.UriConfig

/** Serves the app-URI hosts UriResolver dispatches; screens this build does not hold show on the plain screen (PlainActivity). */
object UriHelper {

    private fun start(ctx: Context, intent: Intent) {
        // Starting an activity from a context that is not an Activity (application, service)
        // requires FLAG_ACTIVITY_NEW_TASK; an Activity keeps the new screen in its own task.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    private fun show(ctx: Context, uri: Uri) = start(ctx, Intent(ctx, PlainActivity::class.java).setData(uri))

    fun showVCard(ctx: Context, uri: Uri) = show(ctx, uri)

    fun onEventHandle(ctx: Context, uri: Uri) = show(ctx, uri)

    fun showBrowser(ctx: Context, uri: Uri) {
        val url = uri.getQueryParameter(UriConfig.PARAM_URL)
        // A missing or empty url parameter shows the unrecognized-action toast instead of opening
        // an empty browser.
        if (url.isNullOrEmpty()) unrecognizedAction(ctx, uri) else PBIntentUtl.runInnerBrowser(ctx, url)
    }

    fun sendInfo(ctx: Context, uri: Uri) = show(ctx, uri)

    fun showQrCodeScan(ctx: Context, uri: Uri) = show(ctx, uri)

    fun sendBlog(ctx: Context, uri: Uri) = show(ctx, uri)

    fun viewFBlog(ctx: Context, uri: Uri) = show(ctx, uri)

    /** The app's own screen for the URI when it holds one (course home...), else the plain screen. */
    fun openUriIntent(ctx: Context, uri: Uri) {
        val intent = UriBiz.genUxIntent(uri)
        // A null component means no screen of the app matched; setClass redirects the same intent
        // to PlainActivity.
        if (intent.component == null) intent.setClass(ctx, PlainActivity::class.java)
        start(ctx, intent)
    }

    fun sendPm(ctx: Context, uri: Uri) = show(ctx, uri)

    fun sendGroupChat(ctx: Context, uri: Uri) = show(ctx, uri)

    fun wxPay(ctx: Context, uri: Uri, callback: Any?) = show(ctx, uri)

    /** A null uri means a feature newer than this version. */
    @JvmStatic
    fun unrecognizedAction(ctx: Context, uri: Uri?) =
            AppUtil.showToast(ctx, if (uri == null) "当前版本过低，请升级后使用。" else "无法识别的操作：$uri")

    fun openApp(ctx: Context, uri: Uri) {
        // Null when the package parameter is absent or that package has no launch intent; both
        // cases show the unrecognized-action toast.
        val launch = uri.getQueryParameter(UriConfig.PARAM_PKG)?.let { ctx.packageManager.getLaunchIntentForPackage(it) }
        if (launch == null) unrecognizedAction(ctx, uri) else start(ctx, launch)
    }

    fun doSystemCmd(ctx: Context, uri: Uri) = show(ctx, uri)

    /**
     * The QR type is passed as its enum name string, next to the raw scanned content.
     */
    fun showQrResultText(ctx: Context, result: QRResult) = start(ctx, Intent(ctx, PlainActivity::class.java)
            .putExtra("qrType", result.qrType.name).putExtra("content", result.content))
}
