/*
 * A FrameLayout base for video playback views that inflates a layout holding a texture-backed
 * player, a buffering indicator and a state view, then wires listeners in initViews. Subclasses
 * supply the AV options, the start and retry logic, and the error messages. Playback errors are
 * retried on mHandler with a growing delay up to MAX_RETRY_CNT times, after which the state view
 * shows a message. Touches outside the player's on-screen rectangle go to an optional blank-area
 * listener. onDestroy stops playback and drops any pending retry.
 */
package ucux.live.share.base

import android.content.Context
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLMediaPlayer
import com.pili.pldroid.player.widget.PLVideoTextureView

import easy.kotlin.orDefault

import ms.frame.manager.MSLogger

import ucux.live.R
import ucux.live.activity.livepush.view.LiveStateView

abstract class BasePlayerView : FrameLayout {

    protected var mPlayBlankListener: OnPlayerBlankAreaListener? = null
    protected lateinit var mLoadingView: View
        private set
    protected lateinit var mLoadingTextView: TextView
        private set
    /**
     * Counts automatic retries since the last give-up; in this class it is reset only when the
     * limit is reached.
     */
    internal var mErrorRetryCnt = 0
    internal val MAX_RETRY_CNT = 2
    /**
     * Milliseconds per earlier retry: the delay is mErrorRetryCnt * 100, so the first retry runs
     * after 0 ms and the second after 100 ms.
     */
    internal val mDelayTime = 100
    internal val mHandler = Handler()
    /**
     * A single Runnable instance is required so that removeCallbacks can cancel a pending retry;
     * exceptions thrown by retry are printed instead of escaping the handler.
     */
    internal val mRetryRunnable: Runnable  by lazy{
        Runnable {
            try {
                retry()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    protected lateinit var mPlayView: PLVideoTextureView
        private set
    protected lateinit var mStateView: LiveStateView
    protected lateinit var mInfoListener: PlayerRotateInfoListener
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        prepareViews()
    }

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        prepareViews()
    }

    /**
     * Runs from the constructor bodies, so an initViews override executes before the subclass's
     * own property initializers have run.
     */
    protected fun prepareViews() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without attaching, then added at the end; every lateinit view must be assigned
        // before initViews reads it.
        val root = inflater.inflate(R.layout.view_base_media_player, this, false)
        mLoadingView = root.findViewById<View>(R.id.mc_play_loading_view)
        mLoadingTextView = root.findViewById<TextView>(R.id.mc_play_loading_text)
        mPlayView = root.findViewById<PLVideoTextureView>(R.id.mc_play_view)
        // The player shows and hides mLoadingView while buffering.
        mPlayView.setBufferingIndicator(mLoadingView)
        mStateView = root.findViewById<LiveStateView>(R.id.mc_state_view)
        addView(root)
        initViews()
    }

    protected open fun initViews() {
        mPlayView.displayAspectRatio = 1
        mInfoListener = PlayerRotateInfoListener(mPlayView)
        mInfoListener.setOnPlayerStartListener(object : OnPlayerStartListener {
            override fun onPlayerStart() {
                mStateView.hide()
            }
        })
        mPlayView.setOnInfoListener(mInfoListener)
        mPlayView.setOnErrorListener(mOnErrorListener)
        mPlayView.setAVOptions(createDefaultAVOptions())
        // The retry button calls retry() directly and leaves mErrorRetryCnt unchanged.
        mStateView.setRetryClickListener { retry() }
    }

    protected abstract fun createDefaultAVOptions(): AVOptions
    abstract fun startPlay(path: String)
    abstract fun retry()
    fun isPlaying(): Boolean {
        return mPlayView.isPlaying
    }

    /**
     * Applies only when a blank-area listener is set. Example: a player at screen (0,200) sized
     * 1080x608 gives the rectangle x 0..1080, y 200..808, so a tap at rawY 900 is outside it. DOWN
     * outside the player is consumed so that the matching UP arrives, and UP returns the
     * listener's result. A null event is tested at (0,0), and other actions fall through to super.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (mPlayBlankListener != null) {
            val outLocation = IntArray(2)
            mPlayView.getLocationOnScreen(outLocation)
            val playRF = RectF(outLocation[0].toFloat(), outLocation[1].toFloat(),
                    (outLocation[0] + mPlayView.width).toFloat(),
                    (outLocation[1] + mPlayView.height).toFloat())
            val isInPlay = playRF.contains(event?.rawX.orDefault(0f), event?.rawY.orDefault(0f))
            if (!isInPlay) {
                val action = event?.action
                if (action == MotionEvent.ACTION_DOWN) {
                    return true
                } else if (action == MotionEvent.ACTION_UP) {
                    return mPlayBlankListener?.onPlayerBankClick().orDefault(false)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    open fun setAutoRotate(auto: Boolean) {
        mInfoListener.autoRotate = auto
    }

    open fun setPlayerInfoListener(listener: PLMediaPlayer.OnInfoListener?) {
        mInfoListener.setOnPlayerInfoListener(listener)
    }

    fun setOnPlayerStartListener(listener: OnPlayerStartListener?) {
        mInfoListener.setOnPlayerStartListener(listener)
    }

    open fun setOnCompletionListener(listener: PLMediaPlayer.OnCompletionListener?) {
        mPlayView.setOnCompletionListener(listener)
    }

    open fun setOnErrorListener(listener: PLMediaPlayer.OnErrorListener?) {
        mPlayView.setOnErrorListener(listener)
    }


    open fun setOnPlayerBlankAreaListener(listener: OnPlayerBlankAreaListener) {
        mPlayBlankListener = listener
    }

    open fun onPause() {
        mPlayView.pause()
    }

    open fun onResume() {
        mPlayView.start()
    }

    open fun onDestroy() {
        mPlayView.stopPlayback()
        // Clears queued retry runnables so retry cannot fire after playback has stopped.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Example: on the first error the count is 0, so a retry is posted at 0 ms, the count becomes
     * 1 and the listener returns false. The second error posts a retry at 100 ms. On the third,
     * the count resets to 0, the message is shown and the listener returns true.
     */
    private val mOnErrorListener: PLMediaPlayer.OnErrorListener  = object : PLMediaPlayer.OnErrorListener {
        override fun onError(mp: PLMediaPlayer, errorCode: Int): Boolean {
            var ret = false
            if (mErrorRetryCnt < MAX_RETRY_CNT) {
                // Cancels a retry that is already queued, so rapid errors leave only one pending.
                mHandler.removeCallbacks(mRetryRunnable)
                mHandler.postDelayed(mRetryRunnable,(mErrorRetryCnt * mDelayTime).toLong())
                mErrorRetryCnt++
            } else {
                mErrorRetryCnt = 0
                ret = true
                val errorMsg = getMediaErrorMessage(errorCode)
                // these errors cannot be fixed by retrying, so no retry button is shown
                when (errorCode) {
                    -875574520 -> mStateView.showOnlyContent(errorMsg)
                    -541478725 -> mStateView.showOnlyContent(errorMsg)
                    -111 -> mStateView.showOnlyContent(errorMsg)
                    -2 -> mStateView.showOnlyContent(errorMsg)
                    else -> mStateView.showContentWithRetry(errorMsg)
                }
                MSLogger.d("[MediaPlayerView] OnError:errorCode=$errorCode msg=$errorMsg")
            }
            return ret
        }
    }

    /**
     * Its result is both shown in the state view and logged.
     */
    abstract fun getMediaErrorMessage(errorCode: Int): String

}
