/*
 * Drives press-and-hold voice recording. bindRecordViewAdapter must run first: it creates the
 * MediaRecorderUtil, fed by a MicVoiceHandler that forwards volume messages, and attaches the
 * touch listener that starts, cancels and finishes recordings. A press starts a timestamp-named
 * .aac file in audioDirPath along with a countdown. Releasing above the button's top edge cancels
 * and deletes the file, while releasing elsewhere or the countdown running out reports it through
 * onSpeakFinished. Each stage is reported to the VoiceRecordStateCallback, and mIsSpeakFinished
 * limits the finish report to once per press.
 */
package ucux.app.homework

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import java.io.File
import java.lang.ref.WeakReference

import ucux.app.R
import ucux.app.hxchat.CommonUtils
import ucux.app.hxchat.MediaRecorderUtil
import ucux.frame.util.PathUtil

class VoiceRecordHelper(private var context: Context) {

    private var audioDirPath: String = PathUtil.getAudioDir(context)
    private var fileName: String? = null
    /**
     * Reset on each ACTION_DOWN and set by onSpeakFinished, so a press whose countdown already
     * expired is not reported a second time on release.
     */
    private var mIsSpeakFinished: Boolean = false
    private var maxMilliseconds: Long = 1 * 60 * 1000

    private lateinit var voiceRecorder: MediaRecorderUtil
    private lateinit var mRecordStateCallback: VoiceRecordStateCallback

    /**
     * This only changes the recording limit if it is called before the first press, because
     * mCountDown reads maxMilliseconds once, when it is lazily built; notifyMillisUntilFinished
     * still receives the new value.
     */
    fun setMaxMilliseconds(maxMilliseconds: Long){
        this.maxMilliseconds= maxMilliseconds
    }
    /**
     * Recomputes the directory from context, and later recordings and deleteInvalidFile use the
     * new value.
     */
    fun setAudioDirPath(){
        audioDirPath=PathUtil.getAudioDir(context)
    }
    /**
     * Must run before any touch reaches the button, because voiceRecorder and mRecordStateCallback
     * are lateinit and stay unset until this call.
     */
    fun bindRecordViewAdapter(pressedToSpeakButton: View, recorderStateCallback: VoiceRecordStateCallback) {
        this.mRecordStateCallback = recorderStateCallback
        val volumeLevelHandler = MicVoiceHandler(mRecordStateCallback)
        voiceRecorder = MediaRecorderUtil(volumeLevelHandler)
        pressedToSpeakButton.setOnTouchListener(PressToSpeakListen())
    }

    interface VoiceRecordStateCallback {
        fun onRecordFinish(audioDirPath: String, fileName: String?)
        fun notifyVolumeLevel(level: Int)
        fun notifyMillisUntilFinished(millisUntilFinished: Long, maxMilliseconds: Long)
        fun onMoveUpToCancelHint()
        fun onReleaseToCancelHint()
        fun onRecordStart()
        fun onRecordFail(e: Exception)
        fun onRecordCancel()
    }

    /**
     * The timer length comes from maxMilliseconds when the first recording starts (60000 ms unless
     * setMaxMilliseconds ran before, one tick per second).
     */
    private val mCountDown by lazy { object : CountDownTimer(maxMilliseconds, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            mRecordStateCallback.notifyMillisUntilFinished(millisUntilFinished, maxMilliseconds)
        }

        /**
         * The limit was reached while the button is still held: recording stops and the file is
         * reported. A later release inside the button then finds mIsSpeakFinished set and reports
         * nothing more.
         */
        override fun onFinish() {
            voiceRecorder.discardRecording()
            onSpeakFinished()
        }
    } }

    /**
     * Deletes the file from the latest press, if one exists. fileName stays set afterwards, so a
     * repeated call simply finds no file.
     */
    fun deleteInvalidFile() {
        if (fileName != null) {
            val file = File(audioDirPath, fileName)
            if (file.exists())
                file.delete()
        }
    }

    class MicVoiceHandler(recorderStateCallback: VoiceRecordStateCallback) : Handler() {
        /**
         * Held weakly so queued messages do not keep the callback alive; once it has been
         * collected, volume messages are dropped.
         */
        private val mRecordViewStateCallbackRef = WeakReference<VoiceRecordStateCallback>(recorderStateCallback)
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // The message's what field carries the volume level.
            mRecordViewStateCallbackRef.get()?.notifyVolumeLevel(msg!!.what)
        }
    }

    inner class PressToSpeakListen : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mIsSpeakFinished = false
                    // Returning false from ACTION_DOWN means the rest of this gesture is not
                    // delivered to this listener.
                    if (!CommonUtils.isExitsSdcard()) {
                        Toast.makeText(context, context.getString(R.string.Send_voice_need_sdcard_support), Toast.LENGTH_SHORT).show()
                        return false
                    }
                    try {
                        v.isPressed = true
                        // The name comes from the current time in milliseconds, so each press
                        // writes a new file.
                        fileName = System.currentTimeMillis().toString() + ".aac"
                        voiceRecorder.startRecording(context, audioDirPath, fileName)
                        mCountDown.start()
                        mRecordStateCallback.onRecordStart()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        v.isPressed = false
                        // Undoes the partial start so that no recorder keeps running after a
                        // failed press.
                        voiceRecorder.discardRecording()
                        mRecordStateCallback.onRecordFail(e)
                        return false
                    }

                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // A negative y means the finger is above the button's top edge, which is the
                    // cancel zone; the hint tells the user which zone they are in.
                    if (event.y < 0) {
                        mRecordStateCallback.onReleaseToCancelHint()
                    } else {
                        mRecordStateCallback.onMoveUpToCancelHint()
                    }
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    v.isPressed = false
                    // The recorder stops in both branches; the file is kept and reported unless
                    // the release happens in the cancel zone.
                    voiceRecorder.discardRecording()
                    if (event.y < 0) {
                        mRecordStateCallback.onRecordCancel()
                        deleteInvalidFile()
                    } else {
                        onSpeakFinished()
                    }
                    mCountDown.cancel()
                    return true
                }
                else -> {
                    voiceRecorder.discardRecording()
                    mCountDown.cancel()
                    mRecordStateCallback.onRecordCancel()
                    deleteInvalidFile()
                    return false
                }
            }
        }
    }

    /**
     * The finish is reported before getVoiceFilePath is called, and that call's result is
     * discarded. An exception from it only shows a toast, and the flag is set either way.
     */
    private fun onSpeakFinished() {
        if (!mIsSpeakFinished) {
            mRecordStateCallback.onRecordFinish(audioDirPath, fileName)
            try {
                voiceRecorder.getVoiceFilePath()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, context.getString(R.string.send_failure_please), Toast.LENGTH_SHORT).show()
            }
            mIsSpeakFinished = true
        }
    }

}
