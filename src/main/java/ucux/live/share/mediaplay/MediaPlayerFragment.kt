/*
 * Hosts a MediaPlayerView that plays the PlayerData passed to the fragment as a JSON argument.
 * onCreate parses that data and builds mProcessInterceptListener. onCreateContentView then reads
 * mPlayer, which lazily creates the player view, and the player view in turn creates
 * mMediaController, which takes that listener. So the listener must exist before the view is
 * built. initViews may start playback. onPlayerStart turns a millisecond playback cap into a
 * progress-bar limit. doScheduleTaskPerSecond matches business params against the current second
 * and acts on each match once.
 */
package ucux.live.share.mediaplay

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pili.pldroid.player.PLMediaPlayer

import easy.android.anko.runUIThreadWithCheck
import easy.kotlin.isNullOrEmpty
import easy.kotlin.orDefault

import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.app.printDebug
import ucux.frame.util.AppUtil
import ucux.json.toJson
import ucux.json.toObject
import ucux.live.R
import ucux.live.bean.temp.BusinessParams
import ucux.live.share.base.Configs
import ucux.live.share.base.OnMediaControllerStateListener
import ucux.live.share.base.OnPlayerBlankAreaListener
import ucux.live.share.base.OnPlayerStartListener
import ucux.frame.FrameApp
import ucux.frame.builder.AlertBuilder
import self.lucio.component.sweetdialog.SweetAlertDialog

class MediaPlayerFragment : UxFragment(), PlayBackMediaController.OnShownListener,
        PlayBackMediaController.OnHiddenListener, OnPlayerStartListener,
        PLMediaPlayer.OnCompletionListener, OnPlayerBlankAreaListener {

    /**
     * Set only when the host activity implements the interface, and cleared on detach; it receives
     * the controller's shown and hidden callbacks.
     */
    internal var mMediaControllerListener: OnMediaControllerStateListener? = null

    /**
     * Stays null when no arguments were supplied; every read goes through safe calls with
     * orDefault fallbacks.
     */
    internal var mPlayData: PlayerData? = null

    /**
     * Assigned in onCreate. Building mMediaController reads it, so touching mPlayer or
     * mMediaController before onCreate throws UninitializedPropertyAccessException.
     */
    internal lateinit var mProcessInterceptListener: MediaProgressListenerImpl

    /**
     * Only an exact landscape request flips back to portrait; portrait, unspecified or sensor
     * orientations all switch to landscape.
     */
    private val mFullScreenClickListener = View.OnClickListener {
        try {
            if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(activity, e)
        }
    }

    override fun onCompletion(p0: PLMediaPlayer?) {
        AppUtil.showToast(context, "播放完成")
    }

    /**
     * The finally block makes the click count as handled even when toggling the controller throws.
     */
    override fun onPlayerBankClick(): Boolean {
        try {
            if (mMediaController.isShowing) {
                mMediaController.hide()
            } else {
                mMediaController.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            return true
        }
    }

    override fun onPlayerStart() {
        try {
            //播放限制
            if (!mPlayData?.canforward.orDefault(true)) {//回放受限
                // Milliseconds, because the seconds overload of newInstance scales it; -1 means no
                // cap, so the limit is left unset.
                val maxPosition = mPlayData?.maxPosition.orDefault(-1)
                printDebug("计算播放限制进度 getMaxPosition＝$maxPosition", TAG)
                if(-1L != maxPosition){
                    printDebug("计算播放限制进度 duration＝${mPlayer.duration}", TAG)
                    // Scales the cap to progress-bar units, rounding up. For example, a cap of
                    // 30000 ms over a duration of 120000 ms gives 0.25 of PLAY_PROGRESS_MAX; with
                    // a max of 1000 that is 250. A zero duration gives infinity, which toInt
                    // clamps to Int.MAX_VALUE.
                    val maxProcess = Math.ceil(maxPosition * 1.0 / mPlayer.duration * Configs.PLAY_PROGRESS_MAX)
                    mProcessInterceptListener.limitMax = maxProcess.toInt()
                    printDebug("计算播放限制进度 maxProcess＝$maxProcess", TAG)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnMediaControllerStateListener) mMediaControllerListener = context
    }

    override fun onDetach() {
        super.onDetach()
        mMediaControllerListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mPlayData = arguments.getString(EXTRA_PLAYER_DATA).toObject(PlayerData::class.java)
        } else {
            mPlayData = null
        }
        // Forward seeking is allowed when there is no data or no flag.
        mProcessInterceptListener = MediaProgressListenerImpl(
                mCanForword = mPlayData?.canforward.orDefault(true))
    }

    /**
     * Reading mPlayer here is what triggers the lazy creation of both the player view and the
     * controller.
     */
    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View = mPlayer

    override fun initViews(view: View) {

        if (mPlayData?.autoStart.orDefault(false)
                && !mPlayData?.url?.isEmpty().orDefault(true)) {
            // The !! cannot fail because the condition above rejects a null or empty URL. The
            // position is in milliseconds when the fragment was built through the seconds
            // overload.
            mPlayer.startPlay(mPlayData?.url!!, mPlayData?.position.orDefault(0))
        }

    }

    override fun onResume() {
        try {
            super.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            // Pauses the player after the base pause; any exception is only printed.
            mPlayer.onPause()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        try {
            //输出最大播放值
            printDebug("MaxPlayPosition=$maxPlayPosition", TAG)
            printDebug("CurrentPlayPosition=$currentPlayPosition", TAG)

            super.onDestroy()

            // Releases the player after logging the positions, since those getters read from
            // mPlayer.
            mPlayer.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onShown() {
        mMediaControllerListener?.onMediaControllerShow()
    }

    override fun onHidden() {
        mMediaControllerListener?.onMediaControllerHide()
    }

    /**
     * Acts only while playing and only when extra params exist. Each call handles at most one
     * item: the first one that has not run yet, has a message, and whose Time equals the current
     * whole second. For example, a position of 65400 ms gives second 65, which matches Time 65.
     * isExecute is set before dispatch, so an item never fires twice.
     */
    fun doScheduleTaskPerSecond() {
        if (isMediaPlaying()
                && !mPlayData?.extraParams?.isNullOrEmpty().orDefault(true)) {
            printDebug("业务参数不为空，开始查找未执行，且msg不为空，时间相等的业务参数", TAG)
            val currentTimeS = currentPlayPosition
            val item = mPlayData?.extraParams?.firstOrNull {
                !it.isExecute && !it.Msg.isNullOrEmpty() && it.Time == currentTimeS
            }

            if (item == null) {
                printDebug("未查找到符合条件的数据", TAG)
                return
            } else {
                printDebug("查找到符合条件的业务参数 ${item.toJson()}", TAG)
                item.isExecute = true
            }

            activity.runUIThreadWithCheck {
                // Messages starting with "http" open in the in-app browser. Any other message
                // pauses playback and shows an alert, and only the OK action resumes playback.
                if (item.Msg.startsWith("http")) {
                    FrameApp.instance().uxDelegate.runInnerBrowser(context, item.Msg)
                } else {
                    mPlayer.onPause()
                    AlertBuilder.buildAlert(context, item.Msg, okPair = "确定" to { it: SweetAlertDialog ->
                        it.dismiss()
                        mPlayer.onResume()
                    }, cancelPair = null, cancelable = true, autoShow = true)
                }
            }
        }


    }
    /**
     * Integer division truncates, so 65999 ms reads as second 65.
     */
    val currentPlayPosition
        get() = mPlayer.currentPosition / 1000

    /**
     * Converts the listener's furthest progress back to seconds and returns the later of that and
     * the current second. For example, a 120 s duration with mMaxProgress 500 and a max of 1000
     * gives 60; with current 45 the result is 60.
     */
    val maxPlayPosition
        get() = let {
            val duration = mPlayer.duration / 1000
            val max = duration * mProcessInterceptListener.mMaxProgress / Configs.PLAY_PROGRESS_MAX
            val current = currentPlayPosition
            Math.max(max,current)
        }

    /**
     * Built on its first access, which happens through mPlayer. It needs an attached activity and
     * an initialized mProcessInterceptListener.
     */
    internal open val mMediaController by lazy {
        PlayBackMediaController(activity, false, false).apply {
            setScreenButtonImageResource(R.drawable.ic_live_menu_screen)
            setOnScreenButtonClickListener(mFullScreenClickListener)
            setOnShownListener(this@MediaPlayerFragment)
            setOnHiddenListener(this@MediaPlayerFragment)
            setMediaProgressInterceptListener(mProcessInterceptListener)
        }
    }

    /**
     * Built on its first access in onCreateContentView; the fragment returns it as its content
     * view.
     */
    protected val mPlayer: MediaPlayerView by lazy {
        MediaPlayerView(context).apply {
            setAutoHideOrShowMediaControllerOnBlankClick(true)
            setMediaController(mMediaController)
            setOnPlayerStartListener(this@MediaPlayerFragment)
            setOnCompletionListener(this@MediaPlayerFragment)
        }
    }

    fun isMediaPlaying() = mPlayer.isPlaying()

    companion object {

        private const val EXTRA_PLAYER_DATA = "extra_data"

        const val TAG = "MediaPlayerFragment"

        // Passes currentPosition to PlayerData without scaling, unlike the seconds overload below.
        // It sets no cap (-1), allows forward seeking and has no extra params.
        fun newInstance(path: String, autoStart: Boolean = true, currentPosition: Long = 0) = newInstance(PlayerData(path, autoStart, currentPosition, -1, true, null))

        fun newInstance(url: String, autoStart: Boolean, position: Long, maxPosition: Long, canforward: Boolean, extraParams: List<BusinessParams>? = null): MediaPlayerFragment {
            // Seconds are scaled to milliseconds here; -1 (no limit) passes straight through so the
            // no-limit check still matches.
            return newInstance(PlayerData(url,autoStart,position * 1000,if (maxPosition == -1L) -1 else maxPosition * 1000 ,canforward,extraParams))
        }

        // Stores the data as JSON in the arguments, so onCreate can rebuild it, including after
        // the fragment is recreated.
        fun newInstance(data: PlayerData): MediaPlayerFragment {
            data.toJson()?.printDebug("MediaPlayerFragment data")
            val playerFragment = MediaPlayerFragment()
            val args = Bundle()
            args.putString(EXTRA_PLAYER_DATA, data.toJson())
            playerFragment.arguments = args
            return playerFragment
        }
    }

}
