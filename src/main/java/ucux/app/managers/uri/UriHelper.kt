package ucux.app.managers.uri

import android.content.Context
import android.net.Uri
import ucux.app.activitys.PlainActivity
import ucux.app.entity.QRResult
import ucux.app.utils.AppUtil
import ucux.app.utils.PBIntentUtl

/** The targets of app-scheme actions. */
object UriHelper {
    private fun show(context: Context, title: String, uri: Uri) = context.startActivity(PlainActivity.newIntent(context, title).setData(uri))

    fun showVCard(context: Context, uri: Uri) = show(context, "名片", uri)
    fun onEventHandle(context: Context, uri: Uri) = show(context, "事件", uri)
    fun showBrowser(context: Context, uri: Uri) = PBIntentUtl.runInnerBrowser(context, uri.getQueryParameter("url") ?: uri.toString())
    fun sendInfo(context: Context, uri: Uri) = show(context, "发通知", uri)
    fun showQrCodeScan(context: Context, uri: Uri) = show(context, "二维码", uri)
    fun sendBlog(context: Context, uri: Uri) = show(context, "发圈子", uri)
    fun viewFBlog(context: Context, uri: Uri) = show(context, "帖子", uri)
    fun openUriIntent(context: Context, uri: Uri) = show(context, uri.host ?: "", uri)
    fun sendPm(context: Context, uri: Uri) = show(context, "私信", uri)
    fun sendGroupChat(context: Context, uri: Uri) = show(context, "群聊", uri)
    fun wxPay(context: Context, uri: Uri, callback: Any?) = show(context, "支付", uri)
    fun doSystemCmd(context: Context, uri: Uri) = show(context, "系统命令", uri)

    fun unrecognizedAction(context: Context, uri: Uri?) = AppUtil.showToast(context, "暂不支持此操作，请升级到最新版本。")

    fun openApp(context: Context, uri: Uri) {
        val launch = context.packageManager.getLaunchIntentForPackage(uri.getQueryParameter("package") ?: "")
        if (launch != null) context.startActivity(launch) else unrecognizedAction(context, uri)
    }

    fun showQrResultText(context: Context, result: QRResult) = context.startActivity(
            PlainActivity.newIntent(context, "扫描结果").putExtra("extra_type", result.qrType.name).putExtra("extra_data", result.content))
}
