/*
 * Holds shared helpers for checking a password against the cached one, adding the app's
 * English-name parameter to URLs, and building ShareConfig objects for content.
 */
package ucux.app.biz

import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import ucux.app.App
import ucux.entity.content.BaseContent
import ucux.entity.content.VCardContent
import ucux.entity.content.WebPageContent
import ucux.frame.api.BaseApi
import ucux.frame.delegate.ShareConfig
import ucux.mgr.cache.AppDataCache

object CommonBiz {

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun isPasswordCorrect(input: String): Boolean {
        // Both the input and the cached password go through the same MD5 wrapping, so the check
        // compares the two digests.
        val match = BaseApi.wrapMd5Password(input)
        val pwdCache = BaseApi.wrapMd5Password(AppDataCache.instance().password)
        return match == pwdCache
    }

    fun wrapAppEnNameParamForOutletUrl(url: String): String {
        var url = url
        val lowerCase = url.lowercase()
        if (!lowerCase.contains("appenname=")) {
            url += if (url.contains("?")) "&appenname=" + App.instance().areaConfig.appEnName
            else "?appenname=" + App.instance().areaConfig.appEnName
        }
        return url
    }

    fun createShareConfig(type: ShareConfig.ShareType, bc: BaseContent, targetUrl: String): ShareConfig {
        // An empty URL stays empty, so it never becomes a bare "?appenname=" link.
        return ShareConfig(type, bc, if (targetUrl.isEmpty()) targetUrl else wrapAppEnNameParamForOutletUrl(targetUrl))
    }

    fun createShareConfig(type: ShareConfig.ShareType, bc: BaseContent): ShareConfig {
        var targetUrl = ""
        if (bc is WebPageContent) {
            val targetUrlChk = bc.url
            targetUrl = if (!targetUrlChk.startsWith("http")) "http://$targetUrlChk" else targetUrlChk
        } else if (bc is VCardContent) {
            val targetUrlChk = bc.url
            targetUrl = if (!targetUrlChk.startsWith("http")) "http://$targetUrlChk" else targetUrlChk
        }
        return createShareConfig(type, bc, targetUrl)
    }

}
