/*
 * Live-stream version of BasePlayerView. It takes its AVOptions from LiveManager and maps player
 * error codes to messages through LiveBiz. It remembers the path given to startPlay so that retry
 * can reopen the same stream.
 */
package ucux.live.share.live

import android.content.Context
import android.util.AttributeSet

import com.pili.pldroid.player.AVOptions

import ucux.live.biz.LiveBiz
import ucux.live.manager.LiveManager
import ucux.live.share.base.BasePlayerView

class LivePlayerView : BasePlayerView {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
        : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Written by startPlay and read by retry.
     */
    var mPlayPath: String? = null

    override fun createDefaultAVOptions(): AVOptions {
        return LiveManager.createAVOptions(1, LiveManager.getDefaultCodeEc(), true)
    }

    /**
     * Hides the state view before playing, unlike retry, which shows a loading state while it
     * reconnects.
     */
    override fun startPlay(path: String) {
        mPlayPath = path

        mStateView.hide()

        mPlayView.setVideoPath(path)
        mPlayView.start()
    }

    override fun retry() {
        this.mStateView.showContentWithLoading("连接中...")
        this.mPlayView.setVideoPath(mPlayPath)
        this.mPlayView.start()
    }

    override fun getMediaErrorMessage(errorCode: Int): String
            = LiveBiz.getLivePlayErrorMsg(errorCode)
}
