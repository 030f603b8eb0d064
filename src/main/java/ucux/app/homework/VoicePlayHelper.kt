/*
 * Plays a voice clip from a local file, and first downloads it from remoteUrl through
 * DownloadService when the file is missing. While a download runs, the object is registered on the
 * event bus, and the subscriber methods match complete and error events by URL. Completion calls
 * playVoice again, which then finds the file. Playback sends audio to the loudspeaker, or to the
 * in-call stream when a headset is connected, and stopPlayVoice restores the audio mode saved
 * before the first playback. Start, end and error are reported through VoicePlayStateCallback.
 */
package ucux.app.homework

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils

import java.io.File

import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode

import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.app.utils.ExceptionUtil
import ucux.app.utils.NetworkUtil
import ucux.app.v4.mgr.download.DownloadService
import ucux.app.v4.mgr.download.expose.DownErrorEvent
import ucux.app.v4.mgr.download.expose.DownProgressEvent
import ucux.app.v4.mgr.download.expose.TaskParams

/**
 * @description 语音播放
 */
class VoicePlayHelper(var context: Context, var localUrl: String?, val remoteUrl: String?) {
    private var mediaPlayer: MediaPlayer? = null
    private var voiceAnimation: AnimationDrawable? = null
    private var isPlaying = false
    private var isDownloading = false

    var playStateCallback: VoicePlayStateCallback? = null

    /**
     * Guards registration so that register and unregister each run at most once per download.
     */
    private var isEventBusRegisted = false

    /** The audio mode and speakerphone setting before playback changed them, restored when it stops. */
    private var oldAudioMode: Int? = null
    /**
     * Only meaningful while oldAudioMode is non-null.
     */
    private var oldSpeakerphoneOn = false

    private fun registerEventBus() {
        if (!isEventBusRegisted) {
            AppUtil.registEventBus(this)
            isEventBusRegisted = true
        }
    }

    private fun unRegisterEventBus() {
        if (isEventBusRegisted) {
            AppUtil.unregistEventBus(this)
            isEventBusRegisted = false
        }
    }

    fun stopPlayVoice() {
        try {
            if (isDownloading) {
                stopDownload()
            }
            unRegisterEventBus()
            if (mediaPlayer != null) {
                mediaPlayer?.stop()
                mediaPlayer?.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Restores the saved routing once and then clears it, so the next playback saves the mode
        // that is current at that time.
        oldAudioMode?.let { am.mode = it; am.isSpeakerphoneOn = oldSpeakerphoneOn; oldAudioMode = null }
        if (playStateCallback != null) playStateCallback?.onPlayEnd()
        isPlaying = false
    }

    fun playVoice() {
        // With no existing local file and no remote URL, nothing happens and no callback fires.
        if (!TextUtils.isEmpty(localUrl) && File(localUrl!!).exists()) {
            playVoice(localUrl)
        } else if (!TextUtils.isEmpty(remoteUrl)) {
            startDownload()
        }
    }

    private fun startDownload() {
        registerEventBus()
        if (!NetworkUtil.isNetworkActive(context)) {
            unRegisterEventBus()
            if (playStateCallback != null) playStateCallback?.onPlayError(getString(R.string.alert_no_network))
        } else {
            // localUrl is both the download target and the source of the display name, so it must
            // be non-null whenever a download starts.
            val config = TaskParams.Builder().remoteUrl(remoteUrl).localUrl(localUrl).fileDisplayName(File(localUrl!!).name).showNotify(false).type(0).build()
            DownloadService.startDownload(context, config)
        }
    }

    private fun stopDownload() {
        unRegisterEventBus()
        DownloadService.stopDownload(context, remoteUrl)
    }

    private fun playVoice(localUrl: String?) {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Saves the mode only on the first playback, so a replay does not record the already
        // changed mode as the original one.
        if (oldAudioMode == null) {
            oldAudioMode = am.mode
            oldSpeakerphoneOn = am.isSpeakerphoneOn
        }
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        // Without a Bluetooth A2DP or wired headset, the clip plays on the loudspeaker through the
        // ring stream; otherwise playback uses the in-call mode with the speaker off and the
        // voice-call stream.
        if (!am.isBluetoothA2dpOn && !am.isWiredHeadsetOn) {
            am.mode = AudioManager.MODE_NORMAL
            am.isSpeakerphoneOn = true
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_RING)
        } else {
            am.isSpeakerphoneOn = false
            am.mode = AudioManager.MODE_IN_CALL
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
        }
        try {
            mediaPlayer!!.setDataSource(localUrl)
            mediaPlayer!!.prepare()
        } catch (e: Exception) {
            mediaPlayer!!.release()
            mediaPlayer = null
            // stopPlayVoice fires onPlayEnd here, so listeners receive onPlayEnd before
            // onPlayError.
            stopPlayVoice()
            playStateCallback?.onPlayError(ExceptionUtil.getMessage(e))
            return
        }
        // Completion releases the player and runs the same stop path, so onPlayEnd fires and the
        // audio mode is restored.
        mediaPlayer!!.setOnCompletionListener {
            mediaPlayer!!.release()
            mediaPlayer = null
            stopPlayVoice()
        }
        isPlaying = true
        mediaPlayer!!.start()
        if (playStateCallback != null) playStateCallback?.onPlayStart()
    }

    private fun getString(resId: Int): String {
        return context.getString(resId)
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_progress_event")
    fun handleProgress(event: DownProgressEvent) {
        isDownloading = true
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_complete_event")
    fun handleComplete(url: String) {
        if (url != remoteUrl) return
        isDownloading = false
        unRegisterEventBus()
        playVoice()
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_error_event")
    fun handleError(event: DownErrorEvent) {
        if (event.url != remoteUrl) return
        playStateCallback?.onPlayError(ExceptionUtil.getMessage(event.error))
        isDownloading = false
        unRegisterEventBus()
    }

    interface VoicePlayStateCallback {
        /**
         * The empty default bodies let callers override only the events they need.
         */
        fun onPlayStart() {}

        fun onPlayEnd() {}

        fun onPlayError(message: String) {}
    }
}
