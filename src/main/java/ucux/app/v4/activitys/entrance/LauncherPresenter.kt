/*
 * Holds the start-up logic behind LauncherView. prepareAdAsync races an opening-ad request against
 * a three-second timer, and whichever finishes first cancels the other. handleAfterAdProcess then
 * uses cached flags and data to choose the guide, the login screen or the home screen.
 * readOldVersionAccess copies credentials from a file written by an older app version into
 * PBCache.
 */
package ucux.app.v4.activitys.entrance

import android.os.Bundle

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription

import ms.frame.network.MSApi

import ucux.app.UXApp
import ucux.app.v4.mgr.isNullOrEmpty
import ucux.entity.base.OldToken
import ucux.entity.common.AD
import ucux.frame.api.PublicApi
import ucux.frame.app.printDebug
import ucux.lib.env.AppEnvBase
import ucux.lib.util.JsonUtil
import ucux.mgr.cache.AppData
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.cache.UserCache

/**
 * @功能 启动页Logic
 */
class LauncherPresenter(val view: LauncherView) {

    /**
     * The two subscriptions are the ad race. Each one clears the other when it finishes, so only
     * one of them goes on with the flow.
     */
    var mADTimerSubs: Subscription? = null
    var mADRequestSubs: Subscription? = null

    fun prepareAdAsync() {
        val appEnvType = PBCache.getLastLoginAppEnv()
        val appEnv = AppEnvBase.instance(appEnvType)
        // The last-login environment is restored into AppDataCache before the cached app data is
        // loaded.
        AppDataCache.instance().setAppEnv(appEnv)
        val appData = AppDataCache.instance().loadAppDataCache()
        var ob: Observable<List<AD>>
        // A non-empty cached token selects the logged-in ad request. A missing cache, a null token
        // or an empty token all fall back to the anonymous request.
        if (appData != null && appData.accessToken != null) {
            val token = appData.accessToken.token
            if (!token.isNullOrEmpty()) {
                ob = PublicApi.getLogonOpeningAD(token)
            } else {
                ob = PublicApi.getOpeningAD()
            }
        } else {
            ob = PublicApi.getOpeningAD()
        }
        // 广告请求超过3秒未返回则直接进入后续流程
        stopADTimerSubs()
        mADTimerSubs =
            Observable.timer(3000, TimeUnit.MILLISECONDS)
                .compose(MSApi.ApiSchedulers<Long>())
                .subscribe({
                    // The timer won: the request is cancelled so its callbacks never fire, and
                    // routing goes on without an ad.
                    stopADRequestSubs()
                    handleAfterAdProcess()
                    printDebug("Success timer")
                },
                    {
                        printDebug("Throwable timer")
                        stopADRequestSubs()
                        handleAfterAdProcess()
                    })
        stopADRequestSubs()
        mADRequestSubs =
            ob.compose(MSApi.ApiSchedulers<List<AD>>()).subscribe({
                printDebug("Success request")
                // The request won, so the timer is stopped before the result is handled.
                stopADTimerSubs()
                handleAdList(it)
            })
            {
                printDebug("Throwable request")
                stopADTimerSubs()
                // On error the view decides what to do; the activity continues with
                // handleAfterAdProcess.
                view.renderADErrorView(it)
                it.printStackTrace()
            }
    }

    private fun stopADTimerSubs() {
        if (mADTimerSubs != null) {
            mADTimerSubs!!.unsubscribe()
            mADTimerSubs = null
        }
    }

    private fun stopADRequestSubs() {
        if (mADRequestSubs != null) {
            mADRequestSubs!!.unsubscribe()
            mADRequestSubs = null
        }
    }

    private fun handleAdList(ads: List<AD>?) {
        // A null or empty list skips the ad, so renderADView only ever gets a non-empty list.
        if (isNullOrEmpty(ads)) {
            handleAfterAdProcess()
        }
        else {
            view.renderADView(ads!!)
        }
    }

    /**
     * Reached from the timer, ad errors, the dialog callbacks and onResume. Routing order: first
     * run goes to the guide; no stored uid or no cached JSON goes to login; a new version with a
     * stored user code and password goes to login with extras; otherwise the home screen is tried.
     * Any exception falls back to login.
     */
    fun handleAfterAdProcess() {
        try {
            val isFirst = PBCache.isFirstRunApp()
            val isNewVersion = PBCache.isNewVersion(true)
            if (isFirst) {
                view.renderGuideViews()
            } else {
                // -1 means no earlier login was recorded.
                val uid = PBCache.getLastLoginUID(-1)
                if (uid == -1L) {
                    view.renderLoginView(null)
                } else {
                    val dataJson = AppDataCache.instance().getAppDataJson(UXApp.instance(), uid)
                    if (dataJson.isNullOrEmpty()) {
                        view.renderLoginView(null)
                    } else {
                        val tempData = JsonUtil.parseObject<AppData>(dataJson, AppData::class.java)
                        val ucode = tempData.getUserCode()
                        val pwd = tempData.getPsd()
                        // Example: on a new version with cached user code "a" and password "b",
                        // both are saved as the last login and the login screen opens with
                        // extra_type 3.
                        if (isNewVersion
                            && !ucode.isNullOrEmpty()
                            && !pwd.isNullOrEmpty()
                        ) {
                            PBCache.setLastLoginUserCode(ucode)
                            PBCache.setLastLoginPsd(pwd)
                            val bundle = Bundle()
                            bundle.putInt("extra_type", 3)
                            view.renderLoginView(bundle)
                        } else {
                            tryToHomeViewProcess()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.renderLoginView(null)
        }

    }

    private fun tryToHomeViewProcess() {
        val status = AppDataCache.instance().loadCache()
        // A positive status means the cache loaded. -404 also shows a re-login toast, and any
        // other non-positive status goes silently to login.
        if (status > 0) {
            // A separate PBCache check can still force a login even when the cache loaded.
            if (PBCache.isNeedRefreshWhenUpdate201604211()) {
                view.renderLoginView(null)
            }
            else {
                // The login date is recorded and the cache is marked as not coming from a fresh
                // login before the home screen opens.
                UserCache.setLastLoginDate(AppDataCache.instance().uid)
                AppDataCache.instance().setInitFromLogin(false)
                view.renderHomeView()
            }
        } else {
            if (status == -404) {
                view.renderToast("由于您长时间未使用程序，请重新登陆。")
            }
            view.renderLoginView(null)
        }
    }

    /**
     * 读取旧版本保存的账号密码
     */
    fun readOldVersionAccess() {
        try {
            // The old credentials file sits in the app's internal files directory.
            val oldTokenPath = UXApp.instance().filesDir.absolutePath + File.separator + "UserAccessToken.xml"
            val file = File(oldTokenPath)
            if (file.exists()) {
                try {
                    val fileInputStream = FileInputStream(file)
                    // The buffer is sized from available() and filled by one read.
                    val size = fileInputStream.available()
                    val buffer = ByteArray(size)
                    fileInputStream.read(buffer)
                    fileInputStream.close()
                    val str = String(buffer, Charsets.UTF_8)
                    // An empty file is skipped, and empty fields do not overwrite the values
                    // already in PBCache.
                    if (!str.isEmpty()) {
                        val oldToken = JsonUtil.parseObject<OldToken>(str, OldToken::class.java)
                        if (!oldToken.UserCode.isNullOrEmpty()) {
                            PBCache.setLastLoginUserCode(oldToken.UserCode)
                        }
                        if (!oldToken.Password.isNullOrEmpty()) {
                            PBCache.setLastLoginPsd(oldToken.Password)
                        }
                    }
                } catch (e: IOException) {
                    // I/O failures show a toast. Other failures, such as JSON parsing, reach the
                    // outer catch and are only printed.
                    view.renderToast("读取账号密码失误")
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
