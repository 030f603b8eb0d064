/*
 * Serves a web page's request for a video. The URI path selects recording or picking, or for /all
 * an action sheet asks which, and openIntent starts the matching screen through mSchemaTarget with
 * request code 38661. The host must forward results to onActivityResult, which reads the video
 * extras. If a local thumbnail file exists, it is first compressed and uploaded on an IO thread
 * and its remote URL is used instead. callback then turns URL, thumbnail, duration and size into
 * JSON and passes it to the JS function named in the stored URI's callback parameter.
 */
package ucux.app.managers.uri

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.webkit.WebView

import java.io.File

import ms.tool.BitmapUtil
import ms.tool.BitmapUtil2

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.entity.base.AttachmentApi
import ucux.enums.Scence
import ucux.frame.api.BaseApi
import ucux.frame.app.showExceptionMsg
import ucux.frame.builder.AlertBuilder
import ucux.frame.extension.toUxIntent
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.lib.util.JsonUtil

class JsVideoHelper(val mActivity: FragmentActivity, val mSchemaTarget: SchemaTarget, val webView: WebView) {

    companion object {
        private const val MENU_RECORD = "录制视频"
        private const val MENU_PICK = "选择视频"
    }

    /**
     * Set by setData before run, which throws without it. It must still hold the triggering URI
     * when the result arrives, because callback reads its callback parameter.
     */
    internal var mUri: Uri? = null

    fun setData(uri: Uri) {
        mUri = uri
    }

    /**
     * For example, a URI with path /all and query ?callback=f shows the sheet, and choosing index
     * 0 rewrites it to /record?callback=f before opening it.
     */
    fun run() {
        if (mUri == null) {
            throw IllegalArgumentException("参数不能为空")
        }
        val path = mUri?.path ?: ""
        if ("/all".equals(path, ignoreCase = true)) {
            AlertBuilder.buildActionSheet(mActivity, arrayOf(MENU_RECORD, MENU_PICK)) { actionSheet, index ->
                try {
                    // An index other than 0 or 1 leaves newPath empty, so "/all" is dropped from
                    // the URI and openIntent rejects the result.
                    var newPath = ""
                    when (index) {
                        0 -> newPath = "/record"
                        1 -> newPath = "/picker"
                    }
                    // Only "/all?" (in any case) is rewritten, so the URI needs a query string. Without
                    // one the path stays /all and openIntent reports it as unrecognized.
                    val newUri = mUri.toString().replace("/all?", "$newPath?", ignoreCase = true)
                    openIntent(Uri.parse(newUri))
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.showExceptionMsg(mActivity)
                }
            }.show()

        } else {
            openIntent(mUri!!)
        }
    }

    /**
     * Only /picker and /record (in any case) are accepted, and only when UriBiz finds a handler
     * for the converted intent; any other URI goes to UriHelper.unrecognizedAction.
     */
    private fun openIntent(data: Uri) {
        val path = data.path
        if ("/picker".equals(path, ignoreCase = true) || "/record".equals(path, ignoreCase = true)) {
            val intent = data.toUxIntent()
            val isExits = UriBiz.isUxIntentExisting(mActivity, intent)
            if (isExits) {
                // request code for the video record/pick result
                mSchemaTarget.startActivityForResult(intent, 38661)
            } else {
                UriHelper.unrecognizedAction(mActivity, data)
            }
        } else {
            UriHelper.unrecognizedAction(mActivity, data)
        }
    }

    /**
     * Results that are not OK, use another request code or carry no intent are ignored, so the
     * host may forward every activity result here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 38661 && data != null) {
            try {
                //图片路径
                val thumbnailPath = data.getStringExtra("result_video_thumbnail_path")
                val duration = data.getIntExtra("result_video_duration", 0)
                val videoUrl = data.getStringExtra("result_video_oss_url")
                val width = data.getIntExtra("result_video_width", 0)
                val height = data.getIntExtra("result_video_height", 0)
                // An empty path or a missing file skips the upload, and the raw path, possibly
                // null, is sent as ThumbImg.
                if (!TextUtils.isEmpty(thumbnailPath) && File(thumbnailPath).exists()) {
                    uploadThumbnail(mActivity, videoUrl, thumbnailPath, duration, width, height)
                } else {
                    callback(videoUrl, thumbnailPath, duration, width, height)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.showExceptionMsg(mActivity)
            }
        }

    }

    /**
     * Null URL or thumbnail becomes an empty string, and missing int extras arrive as 0. If mUri
     * has no callback query parameter, the result is dropped without notice.
     */
    fun callback(url: String?, thumbImg: String?, duration: Int, width: Int, height: Int) {
        val resultParams = mapOf(
                "Url" to (url ?: ""),
                "ThumbImg" to (thumbImg ?: ""),
                "Duration" to duration,
                "Width" to width,
                "Height" to height
        )
        val resultJson = JsonUtil.toJson(resultParams)
        mUri?.getQueryParameter("callback")?.apply {
            UriBsHelper.jsCallBack(webView, this, resultJson)
        }
    }

    fun uploadThumbnail(context: Context, url: String?, thumbnailPath: String?, duration: Int, width: Int, height: Int) {
        Observable.create<AttachmentApi> { subscriber ->
            //上传缩略图
            try {
                // The blocking upload stays off the main thread because
                // subscribeOn(Schedulers.io()) below runs this block on the IO scheduler.
                val datas = BitmapUtil.toByteArray(BitmapUtil2.getCorrectedCompressImageStream(context, thumbnailPath, 1024, 1024, 90), true)
                val attach = BaseApi.uploadPictureAsync(Scence.OpenApi.name, "a.jpg", datas).toBlocking().first()
                subscriber.onNext(attach)

            } catch (e: Exception) {
                e.printStackTrace()
                subscriber.onError(e)
            }
            subscriber.onCompleted()
        }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<AttachmentApi>() {
                    var dialog: SweetAlertDialog? = null
                    // Runs on the thread that calls subscribe, before the upload starts, so the
                    // loading dialog appears right away.
                    override fun onStart() {
                        super.onStart()
                        dialog = AppUtil.showLoading(context, "")
                    }

                    // A failed upload still sends the video to the page, with an empty ThumbImg,
                    // so the web side gets a result either way.
                    override fun onError(e: Throwable?) {
                        DialogUtil.hideDialog(dialog)
                        callback(url, null, duration, width, height)
                    }

                    override fun onNext(t: AttachmentApi?) {
                        callback(url, t?.url, duration, width, height)
                    }

                    // Hides the loading dialog after the uploaded thumbnail URL has been passed to
                    // callback.
                    override fun onCompleted() {
                        DialogUtil.hideDialog(dialog)
                    }
                })
    }

    /**
     * Its property names match the JSON keys that callback writes.
     */
    data class VideoInfo(val Url: String?, var ThumbImg: String?, val Duration: Int, val Width: Int, val Height: Int) {

    }

}
