/*
 * Turns a deep-link Uri into a PlayerModel and builds the default configuration objects for the
 * push side: watermark, streaming profile, audio/video bitrate profiles, camera and microphone
 * settings. Each builder returns a new object. createDefaultStreamingProfile chains into
 * createAVProfileByAVType, which picks one of the fixed bitrate presets, and every preset goes
 * through createAVProfile.
 */
package ucux.live.share.base

import android.content.Context
import android.net.Uri
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingProfile.AVProfile
import com.qiniu.pili.droid.streaming.WatermarkSetting
import ucux.live.R
import ucux.live.bean.temp.PlayerModel
import ucux.live.manager.LiveManager

object PlayerHelper {

    /**
     * A "/livepush" path returns null. Any other path gets title and url from the query, and only
     * "/liveplay" also reads the chat room. chatforbid=1 gives chatRoomAllowSpeak false; a missing
     * or different value gives true, since null != "1".
     */
    fun uriToLiveModel(data: Uri): PlayerModel? {
        val path = data.path
        // Push links carry no play information
        if (path == "/livepush")
            return null
        val live = PlayerModel()
        live.title = data.getQueryParameter("title")
        live.url = data.getQueryParameter("url")
        if (path == "/liveplay") {
            live.chatRoomID = data.getQueryParameter("chatroomid")
            live.chatRoomAllowSpeak = data.getQueryParameter("chatforbid") != "1"
        }
        return live
    }

    fun createDefaultWatermarkSetting(context: Context): WatermarkSetting =
            WatermarkSetting(context).apply {
        setLocation(WatermarkSetting.WATERMARK_LOCATION.NORTH_EAST)
        setResourceId(R.drawable.area_live_water_mark)
        setSize(WatermarkSetting.WATERMARK_SIZE.SMALL)
        setInJustDecodeBoundsEnabled(false)
        setAlpha(180)
    }

    /**
     * A null or empty url leaves the publish URL unset, so it must be set elsewhere before
     * publishing. With the default HD type the profile uses 800 kbps video and 64 kbps audio.
     */
    fun createDefaultStreamingProfile(url: String? = null,
                                      avType: BaseLivePushView.AVType = BaseLivePushView.AVType.HD): StreamingProfile =
            StreamingProfile().apply {
        url?.let {
            if (it.isNotEmpty()) {
                setPublishUrl(it)
            }
        }

        setEncodingSizeLevel(1)
        setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
        setAVProfile(createAVProfileByAVType(avType))
        setDnsManager(LiveManager.getMyDnsManager())
        setStreamStatusConfig(StreamingProfile.StreamStatusConfig(3))
        setSendingBufferProfile(StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000))
    }

    /**
     * SD maps to 500 kbps video, HD to the 800 kbps default, and FHD to 1200 kbps video with 128
     * kbps audio. The remaining rates stay at createAVProfile's defaults.
     */
    fun createAVProfileByAVType(avType: BaseLivePushView.AVType):AVProfile =
            when(avType){
                BaseLivePushView.AVType.HD -> createHDAVProfile()
                BaseLivePushView.AVType.FHD -> createFHDAVProfile()
                BaseLivePushView.AVType.SD -> createSDAVProfile()
            }

    fun createSpeedAVProfile(): AVProfile = createAVProfile(250)
    fun createSDAVProfile(): AVProfile = createAVProfile(500)
    fun createHDAVProfile(): AVProfile = createAVProfile()
    fun createFHDAVProfile(): AVProfile = createAVProfile(1200, 128)
    fun createSuperHDAVProfile(): AVProfile = createAVProfile(2000, 128)

    /**
     * Rates are given in kbps and multiplied by 1024 for the library's bit rates. The defaults
     * give 800*1024 = 819200 for video and 64*1024 = 65536 for audio, at 25 fps, 44100 Hz and a
     * maxKeyFrame of 48.
     */
    fun createAVProfile(vkbps: Int = 800, akbps: Int = 64, fps: Int = 25, aHz: Int = 44100, maxKeyFrame: Int = 48): AVProfile {
        val aProfile = StreamingProfile.AudioProfile(aHz, akbps * 1024)
        val vProfile = StreamingProfile.VideoProfile(fps, vkbps * 1024, maxKeyFrame)
        return StreamingProfile.AVProfile(vProfile, aProfile)
    }

    /**
     * Only the facing comes from the caller; continuous focus, the small 16:9 preview and the
     * built-in beauty filter are the same for every camera.
     */
    fun createDefaultCameraStreamingSetting(cameraId: CameraStreamingSetting.CAMERA_FACING_ID): CameraStreamingSetting =
            CameraStreamingSetting().apply {

        setContinuousFocusModeEnabled(true)
        setRecordingHint(false)

        setCameraFacingId(cameraId)
        setBuiltInFaceBeautyEnabled(true)
        setResetTouchFocusDelayInMs(3000)
        setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.SMALL)
        setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
        setFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting(1.0f, 1.0f, 0.8f))
        setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
    }

    fun createDefaultMicrophoneStreamingSetting(): MicrophoneStreamingSetting {
        val setting = MicrophoneStreamingSetting()
        setting.setBluetoothSCOEnabled(false)

        return setting
    }
}
