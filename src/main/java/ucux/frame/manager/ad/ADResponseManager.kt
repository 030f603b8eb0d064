/*
 * Records and reports impressions and clicks for ads from the ADHUB source. Each tracking URL is
 * requested with a cached user agent and the current time put in place of a token, and each
 * completed request is saved as an ADResponse. These go to the database when it is connected, and
 * otherwise to an in-memory list mirrored to a JSON cache. uploadADResponseToServer moves that
 * list into the database, sends rows not yet uploaded, marks them uploaded and deletes rows older
 * than seven days; startUploadInterval repeats this hourly. Click handling tries a deeplink first
 * and falls back to the ad's link URL.
 */
package ucux.frame.manager.ad

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView

import easy.kotlin.isNullOrEmpty
import easy.kotlin.orDefault

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import ms.frame.network.MSApi.ApiSchedulers

import rx.Observable
import rx.Subscription

import ucux.entity.common.AD
import ucux.entity.common.ADResponse
import ucux.entity.dao.ADResponseDao
import ucux.frame.FrameApp
import ucux.frame.api.PublicApi
import ucux.frame.api.bean.ApiBeanCreator
import ucux.frame.app.printDebug
import ucux.impl.ADData
import ucux.json.toJson
import ucux.json.toObjectList
import ucux.lib.config.BsConfig
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.db.DBManager
import ucux.util.BLConst

object ADResponseManager {

    const val TAG = "ADResponseManager"

    /**
     * Of these tokens, only utcTimePH is replaced in this object, in postThirdPartADResponse.
     */
    const val utcTimePH = ".UTC_TS."
    const val upXPH = ".AD_CLK_PT_UP_X."
    const val upYPH = ".AD_CLK_PT_UP_Y."
    const val upRawXPH = ".SCRN_CLK_PT_UP_X."
    const val upRawYPH = ".SCRN_CLK_PT_UP_Y."
    const val downXPH = ".AD_CLK_PT_DOWN_X."
    const val downYPH = ".AD_CLK_PT_DOWN_Y."
    const val downRawXPH = ".SCRN_CLK_PT_DOWN_X."
    const val downRawYPH = ".SCRN_CLK_PT_DOWN_Y."

    /**
     * Built on first access from the JSON cache, and empty when the cache is empty or fails to
     * parse. Every add below rewrites the whole list back to the cache, so the two stay in step.
     */
    val mADResponsesTemp: MutableList<ADResponse> by lazy {
        val cache = PBCache.getADResponsesTempJson()
        if (cache.isNullOrEmpty()) {
            mutableListOf<ADResponse>()
        } else {
            try {
                cache.toObjectList(ADResponse::class.java) ?: mutableListOf<ADResponse>()
            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf<ADResponse>()
            }
        }
    }

    /**
     * 获取userAgent，第二次调用取缓存的
     */
    val userAgentCache: String by lazy {
        getUserAgentValue()
    }

    /**
     * Calendar.timeInMillis is the epoch millisecond count, so this is the same kind of value as
     * System.currentTimeMillis.
     */
    val utcTime: Long
        get() {
            val calendar = Calendar.getInstance()
            return calendar.timeInMillis
        }

    /**
     * Each record counts one event (Cnt = 1) and is stamped with the current time, which later
     * decides when it is pruned.
     */
    fun switchADToResponse(ad: AD, uid: Long, optype: Int): ADResponse {
        val bean = ADResponse()
        bean.ADID = ad.ADID
        bean.ADSpaceID = ad.ADSpaceID
        bean.UID = uid
        bean.DevID = ApiBeanCreator.getSdkUid()
        bean.OpType = optype
        bean.Cnt = 1
        bean.CreateDate = Date()
        return bean
    }

    /**
     * Does not check isConnecting, unlike the other queries, so it expects the database to be
     * connected.
     */
    fun queryUnUploadADResponsesDB(): List<ADResponse>? {
        val dao = DBManager.instance().daoSession.getADResponseDao()
        return dao.queryBuilder().where(ADResponseDao.Properties.IsUpload.eq(false)).list()
    }

    /**
     * 更新数据库为已上传状态，并清除无用日志
     */
    fun updateForADResponseUploadSuccess(list: List<ADResponse>) {
        val dao = DBManager.instance().daoSession.getADResponseDao()
        list.forEach {
            it.setIsUpload(true)
        }
        // Rewrites the rows now flagged as uploaded so queryUnUploadADResponsesDB no longer
        // returns them.
        dao.insertOrReplaceInTx(list)
        //清空无用日志,保留7天的
        val oldTime = (Date().time - 7 * 24 * 60 * 60 * 1000)
        dao.queryBuilder().where(ADResponseDao.Properties.CreateDate.lt(oldTime))
                .buildDelete().executeDeleteWithoutDetachingEntities()
    }

    /**
     * Serves as the "already reported" check and reads from whichever store saveADResponseDB is
     * writing to.
     */
    fun queryADResponseDB(adid: Long, optype: Int): List<ADResponse>? {
        return if (DBManager.instance().isConnecting) {
            val dao = DBManager.instance().daoSession.getADResponseDao()
            dao.queryBuilder().where(
                    ADResponseDao.Properties.ADID.eq(adid),
                    ADResponseDao.Properties.OpType.eq(optype))
                    .list()
        } else {
            mADResponsesTemp.filter { it.ADID == adid && it.OpType == optype }
        }
    }

    fun saveADResponsesDB(ads: List<ADResponse>) {
        if (!ads.isNullOrEmpty()) {
            if (DBManager.instance().isConnecting) {
                val dao = DBManager.instance().daoSession.getADResponseDao()
                ads.forEach {
                    // Deleting every row with the same ADID and OpType before inserting leaves one
                    // row per ad/operation pair. The temp-list branch appends without this
                    // removal.
                    dao.queryBuilder()
                            .where(ADResponseDao.Properties.ADID.eq(it.ADID),
                                    ADResponseDao.Properties.OpType.eq(it.OpType))
                            .buildDelete().executeDeleteWithoutDetachingEntities()
                    dao.insertOrReplace(it)
                }
            } else {
                mADResponsesTemp.addAll(ads)
                PBCache.setADResponsesTempJson(mADResponsesTemp.toJson())
            }
        }

    }

    /**
     * Single-record form of saveADResponsesDB, with the same replace-by-ADID-and-OpType rule and
     * the same cache fallback.
     */
    fun saveADResponseDB(adResponse: ADResponse) {
        if (DBManager.instance().isConnecting) {
            val dao = DBManager.instance().daoSession.getADResponseDao()
            dao.queryBuilder()
                    .where(ADResponseDao.Properties.ADID.eq(adResponse.ADID),
                            ADResponseDao.Properties.OpType.eq(adResponse.OpType))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
            dao.insertOrReplace(adResponse)
        } else {
            mADResponsesTemp.add(adResponse)
            PBCache.setADResponsesTempJson(mADResponsesTemp.toJson())
        }

    }

    /**
     * 第三方广告曝光反馈，已反馈过的不再上传
     * @param ad
     */
    fun tryResponseView(ad: AD?) {
        // An ad is posted only when it is an ADHUB ad and no view record exists for its ADID.
        if(ad!=null&&ad.ADSrc==BLConst.AD_SRC_ADHUB){
            val opType = BLConst.AD_OP_TYPE_VIEW
            val caches = queryADResponseDB(ad.ADID, opType)
            if (caches.isNullOrEmpty()) {
                postThirdPartADResponse(ad, ad.viewUrl, opType)
            }
        }
    }

    /**
     * urlArrayJson must be a JSON array of strings. Parse errors are printed and dropped, so
     * nothing is posted for a malformed value.
     */
    fun postThirdPartADResponse(ad: AD, urlArrayJson: String?, optype: Int) {

        if (!urlArrayJson.isNullOrEmpty()) {
            try {
                val urlArray = urlArrayJson?.toObjectList(String::class.java)
                if(!urlArray.isNullOrEmpty()) {
                    postThirdPartADResponse(ad, urlArray!!, optype)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    fun postThirdPartADResponse(ad: AD, urlArray: List<String>, optype: Int) {

        if (!urlArray.isNullOrEmpty()) {
            val userAgent = userAgentCache
            // Each URL is requested independently through flatMap. A record is saved for each
            // request that completes, so an ad with three view URLs produces three saves. In the
            // database these collapse to one row, but the temp list gains three entries.
            Observable.from(urlArray)
                    .flatMap { url->
                        val requestUrl = url.replace(utcTimePH, "${utcTime}")
                        "曝光or点击广告准备 url=${requestUrl}".printDebug(TAG)
                        PublicApi.responseAd(userAgent, requestUrl).doOnCompleted {
                            val post = switchADToResponse(ad, AppDataCache.instance().uid, optype)
                            saveADResponseDB(post)
                        }
                    }
                    .compose(ApiSchedulers())
                    .subscribe({

                    }, {

                    })
        }

    }

    /**
     * 点击后可能有多个地址
     * @param ad
     */
    fun tryResponseClick(ad: AD, urlArray: List<String>) {
        // Click reporting also needs a non-empty URL list, because a click can carry several
        // tracking addresses.
        if(ad.ADSrc==BLConst.AD_SRC_ADHUB&&!urlArray.isNullOrEmpty()) {
            val opType = BLConst.AD_OP_TYPE_CLICK
            val caches = queryADResponseDB(ad.ADID, opType)
            if (caches.isNullOrEmpty()) {
                postThirdPartADResponse(ad, urlArray, opType)
            }
        }
    }

    /**
     * 获取userAgent，非可见ASCII字符转为\\uXXXX
     */
    fun getUserAgentValue(): String {
        var userAgentTmp = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgentTmp = WebSettings.getDefaultUserAgent(FrameApp.instance())
            } catch (e: Exception) {
                // System.getProperty can return null here. The null-or-empty check below sends
                // both null and empty values to the WebView fallback.
                userAgentTmp = System.getProperty("http.agent")
            }
        } else {
            userAgentTmp = System.getProperty("http.agent")
        }
        return if (userAgentTmp.isNullOrEmpty()) {
            // This fallback string is returned as is, without the escaping applied in the other
            // branch.
            val userAgent = WebView(FrameApp.instance()).settings.userAgentString
            "userAgent2 String = $userAgent ".printDebug()
            userAgent
        }else{
            val sb = StringBuffer()
            val length = userAgentTmp.length
            for (i in 0..length-1) {
                val ch = userAgentTmp[i]
                if (ch <= 31.toChar() || ch >= 127.toChar()) {
                    sb.append(String.format("\\u%04x", ch.toInt()))
                } else {
                    sb.append(ch)
                }
            }
            "userAgentCache String = $sb ".printDebug()
            sb.toString()
        }
    }

    /**
     * 上传广告反馈记录
     */
    fun uploadADResponseToServer() {
        "准备上传本地广告反馈记录到服务器".printDebug(TAG)
        try{
            // Records are moved from the temp list to the database only when it is connected. If
            // saving throws, the list and its cache are left as they were for the next attempt.
            if (!mADResponsesTemp.isNullOrEmpty() && DBManager.instance().isConnecting) {
                "本地包含广告反馈记录，转存到数据库".printDebug(TAG)
                saveADResponsesDB(mADResponsesTemp)
                mADResponsesTemp.clear()
                PBCache.setADResponsesTempJson("")
                "转存记录成功".printDebug(TAG)
            }
        }catch (e:Exception){
            e.printStackTrace()
            ("转存记录成功失败："+e.message).printDebug(TAG)
        }

        // This query covers the records just moved as well as any earlier rows still flagged as
        // not uploaded.
        val list = queryUnUploadADResponsesDB()
        if (list.isNullOrEmpty()) {
            "本地无上传记录".printDebug(TAG)
            return
        }
        PublicApi.addADHubDetail(list)
                .map {
                    // Runs only after addADHubDetail emits, so rows are marked uploaded only on a
                    // successful upload. The list was checked to be non-empty above.
                    updateForADResponseUploadSuccess(list!!)
                    ""
                }
                .compose(ApiSchedulers())
                .subscribe({
                    "上传广告反馈数据${list?.size}条成功".printDebug(TAG)
                }, {
                    it.printStackTrace()
                })

    }

    //一小时上传一次广告记录
    const val UPLOAD_INTERVAL = 3600L

    /**
     * Holds the running interval so that starting again or stopping cancels it.
     */
    internal var mUploadIntervalTask: Subscription? = null

    fun startUploadInterval() {
        try {
            stopUploadInterval()
            // The first upload runs after one full interval (3600 s), not at once. An exception
            // thrown from uploadADResponseToServer ends the interval, and it stays ended until
            // startUploadInterval is called again.
            mUploadIntervalTask = Observable.interval(UPLOAD_INTERVAL, UPLOAD_INTERVAL, TimeUnit.SECONDS)
                    .map {
                        uploadADResponseToServer()
                        ""
                    }
                    .compose(ApiSchedulers())
                    .subscribe({

                    }, {

                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun stopUploadInterval() {

        // When no task is running, this only leaves the field null.
        mUploadIntervalTask?.unsubscribe()
        mUploadIntervalTask = null
    }

    /**
     * 处理广告数据点击事件
     */
    fun handleADClick(context: Context,data: ADData): Boolean {

        "处理广告点击行为".printDebug(TAG)
        var deeplink = data.deeplinkUrl

        // A null ADSrc counts as 0, so such ads skip the deeplink path.
        if (data.ADSrc.orDefault(0) == BLConst.AD_SRC_ADHUB) {
            if (!deeplink.isNullOrEmpty()) {
                "deeplink广告点击行为  deeplink＝${deeplink}".printDebug(TAG)
                try {
                    val intent = Intent()
                    // The Intent carries only a data URI. startActivity throws when no activity
                    // can handle it, and the catch then falls back to the link URL opened
                    // externally.
                    intent.data = Uri.parse(deeplink)
                    context.startActivity(intent)
                    "deeplink 对应的intent存在，加载intent".printDebug(TAG)
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    "deeplink 对应的intent不存在，加载url ＝${data.linkUrl}".printDebug(TAG)
                    return loadADUrl(context,data.linkUrl, false)
                }
            }
        }

        "加载广告 url＝${data.linkUrl} src＝${data.ADSrc}".printDebug(TAG)
        // Non-ADHUB ads, including those with a null ADSrc, open inside the app. ADHUB ads without
        // a deeplink open through the browser wrapper.
        return loadADUrl(context,data.linkUrl, data.ADSrc != BLConst.AD_SRC_ADHUB)

    }

    fun loadADUrl(context: Context, url: String?, isInnerOpen: Boolean = true): Boolean {
        // Returns false only when there is no URL. Otherwise the delegate is called and the result
        // is true.
        if (url.isNullOrEmpty()) {
            return false
        }

        if (isInnerOpen) {
            FrameApp.instance().uxDelegate.onLinkTextUrlClick(context, url)
        } else {
            // The URL is passed through BsConfig.wrapBrowserMenuForUrl with "1" before it reaches
            // the same delegate.
            FrameApp.instance().uxDelegate.onLinkTextUrlClick(context, BsConfig.wrapBrowserMenuForUrl(url, "1"))
        }

        return true
    }


}
