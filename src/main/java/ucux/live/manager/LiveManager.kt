package ucux.live.manager

import com.pili.pldroid.player.AVOptions
import com.qiniu.android.dns.DnsManager
import com.qiniu.android.dns.IResolver
import com.qiniu.android.dns.NetworkInfo
import com.qiniu.android.dns.local.AndroidDnsServer

/** Shared settings of the live SDKs: the pusher's DNS and the players' options. */
object LiveManager {
    fun getMyDnsManager(): DnsManager = DnsManager(NetworkInfo.normal, arrayOf<IResolver>(AndroidDnsServer.defaultResolver()))

    fun getDefaultCodeEc(): Int = AVOptions.MEDIA_CODEC_AUTO

    /** liveStreaming: 1 for a live stream, 0 for a video. */
    fun createAVOptions(liveStreaming: Int, codec: Int, delayOptimization: Boolean): AVOptions = AVOptions().apply {
        setInteger(AVOptions.KEY_LIVE_STREAMING, liveStreaming)
        setInteger(AVOptions.KEY_MEDIACODEC, codec)
        setInteger(AVOptions.KEY_DELAY_OPTIMIZATION, if (delayOptimization) 1 else 0)
    }
}
