package ucux.app.managers.uri

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.support.v4.app.Fragment

import ms.frame.manager.MSLogger
import ms.tool.StringUtil

import ucux.app.entity.QRResult
import ucux.app.utils.PBIntentUtl
import ucux.frame.manager.Encoder
import ucux.frame.manager.uri.UriBiz
import ucux.lib.config.UriConfig

object UriResolver {
    val TAG = "UriResolver"

    /**
     * 判断并过滤URL格式. (云之家URL是进行二次转译所得)
     * @param content  URL
     */
    fun trySwitch(content: String): String? {
        var url = UriBiz.switchForCloudSchema(content)
        MSLogger.d(TAG, "［trySwitch］ URL:  $content\n处理之后:  $url")
        val lowerCaseUrl = url.lowercase()
        return when {
            lowerCaseUrl.startsWith(UriConfig.SCHEMA) -> url

            lowerCaseUrl.startsWith("http") && lowerCaseUrl.contains(Encoder.urlEncode(UriConfig.SCHEMA).lowercase()) -> {
                url = Encoder.urlDecode(url)
                MSLogger.d(TAG, "［trySwitch］ 解码URL:  $url")
                val index = url.indexOf(UriConfig.SCHEMA)
                if (index > 0) {
                    url = url.substring(index)
                }
                url
            }
            lowerCaseUrl.startsWith("http") && lowerCaseUrl.contains(UriConfig.SCHEMA) -> {
                val index = url.indexOf(UriConfig.SCHEMA)
                if (index > 0) {
                    url = url.substring(index)
                }
                url
            }
            else -> null
        }
    }

    fun resolverForLink(context: Context, url: String) {
        val schema = trySwitch(url)
        if (StringUtil.isNullOrEmpty(schema)) {
            PBIntentUtl.runInnerBrowser(context, url)
        } else {
            resolverSchema(SchemaContext.createSchemaTarget(context), schema!!)
        }
    }

    /**
     * @param context
     * @param content 被扫描解码内容
     */
    fun resolver(context: Context, content: String) {
        resolver(SchemaContext.createSchemaTarget(context), content)
    }

    fun resolver(context: Fragment, content: String) {
        resolver(SchemaContext.createSchemaTarget(context), content)
    }

    /**
     * @param context
     * @param content 被扫描解码内容
     */
    fun resolver(context: SchemaTarget, content: String) {
        val schema = trySwitch(content)
        if (StringUtil.isNullOrEmpty(schema)) {//普通URl或条码处理
            if (context.context != null) {
                resolverNormal(context.context!!, content)
            }
        } else {
            resolverSchema(context, schema!!)
        }
    }

    private fun resolverSchema(schemaContext: SchemaTarget, source: String?) {
        val context = schemaContext.context
        if (context != null) {
            MSLogger.d(TAG, "resolverSchema:  $source")
            val uri = Uri.parse(source)
            val intent = UriBiz.genUxIntent(uri)
            if (UriBiz.isUxIntentExisting(context, intent)) {
                val callBack = uri.getQueryParameter("callback")
                if (!callBack.isNullOrEmpty()) {
                    schemaContext.startActivityForResult(intent, 0x1000)
                } else {
                    schemaContext.startActivity(intent)
                }
            } else {
                resolverAction(context, uri)
            }
        }
    }

    fun resolverAction(context: Context, uri: Uri) {
        MSLogger.d(TAG, "resolverAction:  " + uri.toString())
        val action = uri.host
        when {
            "vcard".equals(action, ignoreCase = true) -> UriHelper.showVCard(context, uri)
            "event".equals(action, ignoreCase = true) -> UriHelper.onEventHandle(context, uri)
            "weburl".equals(action, ignoreCase = true) -> { //内置浏览器打开网页
                UriHelper.showBrowser(context, uri)
            }
            "sendinfo".equals(action, ignoreCase = true) -> {//发短信
                UriHelper.sendInfo(context, uri)
            }
            "getqrcode".equals(action, ignoreCase = true) -> { //显示扫码页面
                UriHelper.showQrCodeScan(context, uri)
            }
            "sendfblog".equals(action, ignoreCase = true) -> { //直接发布一个快帖
                UriHelper.sendBlog(context, uri)
            }
            "viewfblog".equals(action, ignoreCase = true) -> { //查看快帖id
                UriHelper.viewFBlog(context, uri)

            }
            "addfriend".equals(action, ignoreCase = true) -> { //添加好友
                UriHelper.openUriIntent(context, uri)

            }
            "sendpm".equals(action, ignoreCase = true) -> { //发送消息
                UriHelper.sendPm(context, uri)
            }
            "groupchat".equals(action, ignoreCase = true) -> {  //群聊
                UriHelper.sendGroupChat(context, uri)
            }
            "draftbox".equals(action, ignoreCase = true) -> {   //草稿箱
                UriHelper.openUriIntent(context, uri)
            }
            "addmpaccount".equals(action, ignoreCase = true) -> { //添加公众号
                UriHelper.openUriIntent(context, uri)
            }
            "pay".equals(action, ignoreCase = true) -> { //微信支付
                UriHelper.wxPay(context, uri, null)
            }
            "album".equals(action, ignoreCase = true) -> {//相册分享
                UriHelper.openUriIntent(context, uri)
            }
            "gfile".equals(action, ignoreCase = true) -> {//去往企业项目，并跳转某个文件夹
                UriHelper.openUriIntent(context, uri)
            }
            "course".equals(action, ignoreCase = true) ->//课程表
                UriHelper.openUriIntent(context, uri)
            "system".equals(action, ignoreCase = true) ->//系统
                resolverSystemAction(context, uri)
            else -> UriHelper.unrecognizedAction(context, uri)
        }
    }

    private fun resolverSystemAction(context: Context, uri: Uri) {
        val path = uri.path
        when {
            "/syncfunc".equals(path, ignoreCase = true) ->//同步功能
                UriBsHelper.syncFuncControl(context, uri)
            "/openapp".equals(path, ignoreCase = true) ->//打开本地应用
                UriHelper.openApp(context, uri)
            "/cmd".equals(path, ignoreCase = true) ->//执行系统命令
                UriHelper.doSystemCmd(context, uri)
            else -> {
            }
        }
    }

    //http://, https://, urlto:, 
    private fun resolverNormal(context: Context, source: String?) {
        MSLogger.d(TAG, "resolverNormal:  $source")
        val srcLowerCase = source!!.lowercase()
        if (srcLowerCase.startsWith("urlto:") || srcLowerCase.startsWith("http://")
                || srcLowerCase.startsWith("https://") || srcLowerCase.startsWith("www.")) {
            var url = source
            if (srcLowerCase.startsWith("urlto:")) {
                url = source.substring("urlto:".length)
            } else if (srcLowerCase.startsWith("www")) {
                url = "http://$source"
            }
            PBIntentUtl.runInnerBrowser(context, url)
        } else {
            val result = QRResult()
            when {
                srcLowerCase.startsWith("smsto:") -> {
                    val content = source.substring("smsto:".length)
                    result.content = content
                    result.qrType = QRResult.QRType.SMS
                }
                srcLowerCase.startsWith("mailto:") -> {
                    result.qrType = QRResult.QRType.MAIL
                    val content = source.substring("mailto:".length)
                    result.content = content
                }
                srcLowerCase.startsWith("tel:") -> {
                    result.qrType = QRResult.QRType.TEL
                    val content = source.substring("tel:".length)
                    result.content = content
                }
                srcLowerCase.startsWith("geo:") -> {
                    result.qrType = QRResult.QRType.GEO
                    val content = source.substring("geo:".length)
                    result.content = content
                }
                srcLowerCase.startsWith("wifi:") -> {
                    result.qrType = QRResult.QRType.WIFI
                    val content = source.substring("wifi:".length)
                    result.content = content
                }
                else -> {
                    result.qrType = QRResult.QRType.Other
                    result.content = source
                }
            }
            UriHelper.showQrResultText(context, result)
        }
    }

    /**
     * 使用 20171009版本方法替代
     */
    @Deprecated("使用 20171009版本方法替代")
    private fun resolverSchema(context: Context, source: String) {
        MSLogger.d(TAG, "resolverSchema:  $source")
        val uri = Uri.parse(source)
        val intent = UriBiz.genUxIntent(uri)
        if (UriBiz.isUxIntentExisting(context, intent)) {
            val callBack = uri.getQueryParameter("callback")
            if (!callBack.isNullOrEmpty() && context is Activity) {
                context.startActivityForResult(intent, 0x1000)
            } else {
                context.startActivity(intent)
            }
        } else {
            resolverAction(context, uri)
        }
    }
}
