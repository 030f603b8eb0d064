/*
 * Video player view that builds on BasePlayerView with remembered-path playback, a media
 * controller that blank-area clicks can toggle, and retry of the last path. It registers itself as
 * the base's blank-area listener and keeps any caller's listener separately, so each blank click
 * first optionally toggles the controller and then asks that listener. startPlay stores the path
 * it loads, which later calls use to decide between seeking and reloading, and which retry
 * reloads.
 */
package ucux.live.share.mediaplay

import android.content.Context
import android.util.AttributeSet

import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.IMediaController

import easy.kotlin.orDefault

import ucux.live.biz.LiveBiz
import ucux.live.manager.LiveManager
import ucux.live.share.base.BasePlayerView
import ucux.live.share.base.OnPlayerBlankAreaListener

/**
 * 多媒体视频组件
 */
open class MediaPlayerView:BasePlayerView,OnPlayerBlankAreaListener{
    private var mAutoHideOrShowMediaControllerOnBlankClick = false
    protected var mPlayController: IMediaController? = null
    private var mPlayPath: String? = null
    protected var mCustomBlackClickListener:OnPlayerBlankAreaListener? = null

    constructor(context: Context?):this(context,null)
    constructor(context: Context?, attrs: AttributeSet?):this(context,attrs,0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int):super(context, attrs, defStyleAttr, defStyleRes)

    override fun initViews() {
        super.initViews()
        super.setOnPlayerBlankAreaListener(this)
    }

    override fun createDefaultAVOptions(): AVOptions {
        return LiveManager.createAVOptions(0,
                LiveManager.getDefaultCodeEc(), true)
    }

    fun setAutoHideOrShowMediaControllerOnBlankClick(value: Boolean) {
        mAutoHideOrShowMediaControllerOnBlankClick = value
    }

    /**
     * The base listener stays this view so the controller toggle still runs; the caller's listener
     * is only stored and is consulted from onPlayerBankClick.
     */
    override fun setOnPlayerBlankAreaListener(listener: OnPlayerBlankAreaListener) {
        super.setOnPlayerBlankAreaListener(this)
        mCustomBlackClickListener = listener
    }

    override fun onPlayerBankClick(): Boolean {
        if (mAutoHideOrShowMediaControllerOnBlankClick) {
            // With no controller set, isShowing counts as false, so the branch calls show through
            // a null-safe call that does nothing.
            if (mPlayController?.isShowing().orDefault(false))
                mPlayController?.hide()
            else
                mPlayController?.show()
        }
        // The custom listener's answer wins; with none, the result is the auto-toggle flag, e.g.
        // true when this view handled the click itself.
        return mCustomBlackClickListener?.onPlayerBankClick().orDefault(mAutoHideOrShowMediaControllerOnBlankClick)
    }

    fun setMediaController(controller: IMediaController){
        mPlayView.setMediaController(controller)
        mPlayController = controller
    }

    open val currentPosition: Long get() = mPlayView.currentPosition
    open val duration: Long get() = mPlayView.duration

    override fun startPlay(path: String) {
        startPlay(path,0L)
    }

    fun startPlay(path: String, position: Long = 0L) {
        // For the same path only a position change matters: startPlay(p, 5000) while already at
        // 5000 neither seeks nor calls start.
        if (path == mPlayPath) {
            if (position != mPlayView.currentPosition) {
                // Negative positions clamp to 0, e.g. -300 seeks to 0.
                mPlayView.seekTo(Math.max(position, 0L))
                mPlayView.start()
            }
        } else {
            mPlayPath = path
            mPlayView.setVideoPath(path)
            mPlayView.seekTo(Math.max(position, 0L))
            mPlayView.start()
        }
    }

    override fun getMediaErrorMessage(errorCode: Int): String {
        return LiveBiz.getVideoPlayErrorMsg(errorCode)
    }

    override fun retry() {
        mStateView.showContentWithLoading("连接中...")
        // Reloads the path stored by startPlay; no seek follows, so the earlier position is not
        // passed back in here.
        mPlayView.setVideoPath(mPlayPath)
        mPlayView.start()
    }
}
