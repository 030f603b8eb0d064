/*
 * Drives the player screen from a deep-link Uri. init either builds the PlayerModel straight from
 * the query or, when a sid is present, fetches it from LiveApi by path, and it reports loading,
 * result or error to PlayerActivityView. During playback, startStatisTimer begins a Handler loop:
 * mPlayCntRunnable fetches statistics, and each successful reply schedules the next poll through
 * updateStatisInfo until stopStatisTimer cancels it. exitPlayer notifies the server without
 * waiting for a reply, and createResponseData packages the session for the caller.
 */
package ucux.live.share.base

import android.net.Uri
import android.os.Handler
import easy.kotlin.orDefault
import ms.frame.network.MSApi
import rx.Observable
import rx.Subscription
import ucux.frame.mvp.DefaultSubscriber
import ucux.lib.UxException
import ucux.live.api.LiveApi
import ucux.live.bean.temp.PlayerModel
import ucux.live.bean.temp.PlayerStatisModel

class PlayerPresenter(val mData: Uri,
                      val view: PlayerActivityView) {

    /**
     * Set by initByData or by the fetch's onNext, and null until one of them runs;
     * createResponseData reads its url.
     */
    var mPlayModel: PlayerModel? = null

    /**
     * Null or empty when the link has no sid, which selects the offline path in init and
     * exitPlayer and turns updateStatisInfo into a no-op.
     */
    val sid by lazy { mData.getQueryParameter("sid") }

    val path by lazy { mData.path }

    /**
     * Handler() binds to the Looper of the thread that first reads this property, so that thread
     * must have one.
     */
    val mHandler: Handler by lazy { Handler() }

    /**
     * Holds the latest statistics request so stopStatisTimer can cancel it.
     */
    private var mStatisSub: Subscription? = null

    private val mPlayCntRunnable = Runnable {
        try {
            mStatisSub = LiveApi.getLiveStatis(sid)
                    .compose(MSApi.ApiSchedulers<PlayerStatisModel>())
                    .subscribe(object : DefaultSubscriber<PlayerStatisModel>() {
                        override fun onNext(result: PlayerStatisModel?) {
                            if (result != null) {
                                // An interval of 15 schedules the next poll 15000 ms later; a
                                // null, zero or negative interval gives 30000 ms.
                                view.renderPlayCntText(result)
                                // Server interval is in seconds; fall back to 30s when not positive
                                updateStatisInfo((result.interval.orDefault(0L) * 1000)
                                        .takeIf { it > 0 }
                                        .orDefault(30000L)
                                        .apply { println("间隔获取统计数据时间 ＝ $this") })
                            }
                        }

                        // An error renders an empty count and schedules nothing, so one failed
                        // poll ends the loop. The inner try keeps a failing view call from
                        // escaping.
                        override fun onError(e: Throwable) {
                            try {
                                e.printStackTrace()
                                view.renderPlayCntText(null)
                            } catch(e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * %d needs an integer personCnt, and playCnt below has the same requirement.
     */
    fun getLiveStatisInfo(data: PlayerStatisModel): String =
            String.format("参与人数:%d ",
                    data.personCnt)

    fun getVodStatisInfo(data: PlayerStatisModel): String =
            String.format("观看人数:%d",
                    data.playCnt)

    fun init() {
        if (sid.isNullOrEmpty()) {
            initByData()
        } else {
            initBySid(sid)
        }
    }

    private fun initByData() {
        mPlayModel = PlayerHelper.uriToLiveModel(mData)
        if (mPlayModel == null)
            view.renderErrorInit(UxException("无法识别的操作：${mData.toString()}"))
        else
            view.renderPlayerView(mPlayModel!!)
    }

    /**
     * An unknown path becomes Observable.error, so it reaches renderErrorInit through the same
     * subscriber as network failures.
     */
    private fun initBySid(sid: String) {
        val ob =
                when (path) {
                    "/livepush" -> {
                        LiveApi.getPushLiveInfo(sid)
                    }
                    "/liveplay" -> {
                        LiveApi.getPlayLiveInfo(sid)
                    }
                    "/videoplay" -> {
                        LiveApi.getVideoPlayInfo(sid)
                    }
                    else -> {
                        Observable.error(UxException("无法识别的操作：${mData.toString()}"))
                    }
                }
        getPlayInfoAsync(ob)
    }

    /**
     * onStart shows loading before the request runs and onCompleted hides it; RxJava never calls
     * onCompleted after onError.
     */
    private fun getPlayInfoAsync(ob: Observable<out PlayerModel>) {
        ob.compose(MSApi.ApiSchedulers<PlayerModel>())
                .subscribe(object : DefaultSubscriber<PlayerModel>() {
                    override fun onCompleted() {
                        view.hideLoadingDialog()
                    }

                    override fun onError(e: Throwable?) {
                        view.renderErrorInit(e)
                    }

                    override fun onNext(data: PlayerModel?) {
                        // Stored even when null, so a failed load clears any earlier model that
                        // createResponseData would read.
                        mPlayModel = data
                        if (data == null)
                            view.renderErrorInit(UxException("获取播放信息失败：data＝null"))
                        else
                            view.renderPlayerView(data)
                    }

                    override fun onStart() {
                        view.renderGetPlayInfoLoading()
                    }
                })
    }

    /**
     * position and maxPosition are sent only for "/videoplay". The exit request ignores both its
     * result and its error, and the view is told the exit succeeded before the request finishes.
     */
    fun exitPlayer(position: Long, maxPosition: Long) {
        if (sid.isNullOrEmpty()) {
            view.renderExitSuccess()
        } else {
            val ob =
                    when (path) {
                        "/livepush" -> {
                            LiveApi.exitPushLive(sid)
                        }
                        "/liveplay" -> {
                            LiveApi.exitPlayLive(sid)
                        }
                        "/videoplay" -> {
                            LiveApi.exitVideoPlay(sid, position, maxPosition)
                        }
                        else -> {
                            Observable.error(UxException("无法识别的操作：${mData.toString()}"))
                        }
                    }
            ob.compose(MSApi.ApiSchedulers()).subscribe({}, {})
            view.renderExitSuccess()
        }
    }

    fun startStatisTimer() {

        // Video playback is not polled. Other paths get their first poll after 100 ms.
        if (mData.path != "/videoplay") {
            updateStatisInfo(100)
        }
    }

    fun stopStatisTimer() {
        // This clears every pending callback on the handler, not just the statistics runnable, and
        // drops a poll still in flight so its answer cannot schedule another.
        mHandler.removeCallbacksAndMessages(null)
        mStatisSub?.unsubscribe()
    }

    /**
     * Removing the runnable first keeps at most one pending copy, so repeated calls restart the
     * delay instead of stacking polls.
     */
    internal fun updateStatisInfo(delayTime: Long) {
        if (sid.isNullOrEmpty().not()) {
            mHandler.removeCallbacks(mPlayCntRunnable)
            mHandler.postDelayed(mPlayCntRunnable, delayTime)
        }
    }

    /**
     * A missing url or ExtraParams becomes an empty string, while Sid is passed exactly as read
     * from the link.
     */
    fun createResponseData(duration: Long, position: Long, maxPosition: Long): Map<String, Any> {
        val url = mPlayModel?.getUrl()
        val extraParams = mData.getQueryParameter("ExtraParams")

        return mapOf("Sid" to sid,
                "Url" to (url ?: ""),
                "Duration" to duration,
                "Position" to position,
                "MaxPosition" to maxPosition,
                "ExtraParams" to (extraParams ?: ""))
    }
}
