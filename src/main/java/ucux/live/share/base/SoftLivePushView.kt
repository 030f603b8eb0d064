package ucux.live.share.base

import android.content.Context
import com.qiniu.pili.droid.streaming.AVCodecType

/** Push view that encodes video and audio in software. */
class SoftLivePushView(context: Context) : BaseLivePushView(context) {
    override fun getDefaultAVCodecType(): AVCodecType = AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC
}
