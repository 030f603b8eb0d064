/*
 * Lets the user add text or voice questions as marks on a homework picture and send them. The
 * ExplainDetail arrives in the fragment arguments through newInstance. onViewCreated loads its
 * picture, sizes the layout to the picture's aspect ratio and draws its existing marks. Typed text
 * and finished recordings both go through addAsk, which places a mark and stores an Explain in
 * asks; send() posts asks for the detail's pointid and finishes the activity on success. setMode
 * switches the prompt and input panels as the mark container reports a mark being prepared or
 * completed, and clicking a voice mark plays it through one VoicePlayHelper at a time.
 */
package ucux.app.homework

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import easy.kotlin.orDefault

import java.io.File

import kotlinx.android.synthetic.main.fragment_homework_ask.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ms.widget.CacheViewFragment

import ucux.app.R
import ucux.entity.homework.Explain
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Mark
import ucux.frame.api.HomeworkApi
import ucux.frame.manager.imageloader.ImageLoader
import ucux.frame.util.AppUtil
import ucux.frame.util.PathUtil

/**
 * Shows a homework picture on which the user can place text or voice marks.
 */
class HwAskFragment : CacheViewFragment() {


    /**
     * Each mode selects one of the four panels in setMode; the values only need to be distinct.
     */
    private val MODE_INIT = 1
    private val MODE_TEXT = 2
    private val MODE_VOICE = 3
    private val MODE_COMPLETED = 4

    /**
     * Set from the arguments in onViewCreated; reading it earlier throws because it is lateinit.
     */
    private lateinit var explainDetail: ExplainDetail
    /** The explains asked so far, sent by send(). */
    private val asks = ArrayList<Explain>()
    /**
     * Holds the current player so a new click can stop the previous sound first; null until the
     * first voice mark is clicked.
     */
    private var voicePlayHelper: VoicePlayHelper? = null

    /**
     * Exactly one of the four panels is visible for each of the four modes, and any other value
     * hides all four; INVISIBLE rather than GONE keeps their layout space.
     */
    private fun setMode(mode: Int) {
        textInputLayout.visibility = if (mode == MODE_TEXT) View.VISIBLE else View.INVISIBLE
        voiceInputLayout.visibility = if (mode == MODE_VOICE) View.VISIBLE else View.INVISIBLE
        tvPromptClick.visibility = if (mode == MODE_INIT) View.VISIBLE else View.INVISIBLE
        tvPromptSend.visibility = if (mode == MODE_COMPLETED) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_homework_ask, container, false)
    }

    override fun initViews(view: View?) {
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the fragment to be created by newInstance; without this argument the lateinit
        // field is never set.
        explainDetail = arguments.getParcelable(ARG_EXPLAIN_DETAIL)
        ImageLoader.load(context, explainDetail.picinfos.imgurl, object : ImageLoader.DrawableListener {
            override fun onDrawableLoaded(drawable: Drawable?) {
                image.setImageDrawable(drawable)
                // A null drawable falls back to 1 by 1, giving ratio 1; an 800 by 600 picture
                // gives 800f / 600 ≈ 1.33.
                val imageWidth = drawable?.intrinsicWidth.orDefault(1)
                val imageHeight = drawable?.intrinsicHeight.orDefault(1)
                centerLayout.setAspectRatio(imageWidth.toFloat() / imageHeight)
                // Existing marks are placed only after the picture loads, once the container has
                // its aspect ratio.
                val explainList = explainDetail.convertToMarkList()
                markViewContainer.setMarks(explainList)

            }
        })

        // The helper drives recording from pressToSpeakBtn and reports volume, time and outcome to
        // AudioRecordStateCallback, which updates the UI and adds a voice ask when recording
        // finishes.
        val voiceRecordHelper = VoiceRecordHelper(context)
        voiceRecordHelper.bindRecordViewAdapter(pressToSpeakBtn, AudioRecordStateCallback())

        setMode(MODE_INIT)
        textModeBtn.setOnClickListener {
            setMode(MODE_TEXT)
        }

        voiceModeBtn.setOnClickListener {
            setMode(MODE_VOICE)
        }

        markViewContainer.enableMarkManual()
        markViewContainer.setMarkCallBack(object : MarkViewContainer.MarkCallback {
            // Preparing a mark opens the text panel; completing one switches to the send prompt.
            override fun onAddMarkPrepared() {
                setMode(MODE_TEXT)
            }

            override fun onAddMarkCompleted(mark: Mark) {
                setMode(MODE_COMPLETED)
            }
        })
        // Voice marks play their recording when clicked
        markViewContainer.setOnMarkClickListener(object : MarkViewContainer.OnMarkClickListener {
            override fun onMarkClick(markView: MarkView) {
                val mark = markView.tag as Mark
                val explain = mark.data as? Explain
                // Type 7 is the type addAsk gives recordings; type 6 text marks and marks without
                // Explain data do nothing on click.
                if (mark.type == 7 && explain != null) {
                    // The mark's own recording, or where its remote sound is downloaded to
                    val localUrl = explain.sndLocalpath ?: File(PathUtil.getAudioDir(context), File(explain.sndpath).name).path
                    // Stopping the old helper before replacing it keeps only one sound playing.
                    voicePlayHelper?.stopPlayVoice()
                    voicePlayHelper = VoicePlayHelper(context, localUrl, explain.sndpath).apply {
                        playStateCallback = object : VoicePlayHelper.VoicePlayStateCallback {
                            override fun onPlayError(message: String) = AppUtil.showToast(context, message)
                        }
                        playVoice()
                    }
                }
            }
        })

        btnSendText.setOnClickListener {
            val text = editText.text.toString()
            val sendText = text.trim()
            // Whitespace-only input is ignored and left in the field; otherwise the trimmed text
            // becomes a type 6 mark with explaintype 1 and the field is cleared.
            if (!TextUtils.isEmpty(sendText)) {
                addAsk(6, Explain().apply { explaintype = 1; this.text = sendText })
                editText.setText("")
            }
        }
    }

    /** Places a mark for the explain (where the pending mark is) and keeps the explain for send(). */
    private fun addAsk(type: Int, explain: Explain) {
        // The mark is added before its coordinates are read, so the stored string reflects the
        // position the container gave it; coordinateX 120 and coordinateY 45 give "120,45".
        val mark = Mark(type).apply { data = explain }
        markViewContainer.addMark(mark)
        explain.coordinate = "${mark.coordinateX},${mark.coordinateY}"
        // Nothing in this class removes entries, so every placed ask is sent.
        asks.add(explain)
    }

    /** Sends the explains asked so far as a follow-up question on the checkpoint, then closes the screen. */
    fun send() {
        // With nothing asked, no request is made and the screen stays open.
        if (asks.isEmpty()) return
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the toast and finish touch the UI; on failure asks is kept, so calling send() again
        // resends the same list.
        HomeworkApi.appendHomeworkAsk(explainDetail.pointid, asks)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AppUtil.showToast(context, "提交成功")
                    activity?.finish()
                }, { AppUtil.showExceptionMsg(context, it) })
    }

    /**
     * Both screen-on helpers use activity!!, so they throw if a record callback arrives while the
     * fragment is detached.
     */
    private fun keepScreenOn() {
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun cancelScreenOn() {
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Start keeps the screen on and shows the recording panel, while fail, cancel and finish each
     * clear the flag and hide the panel again.
     */
    inner class AudioRecordStateCallback : VoiceRecordHelper.VoiceRecordStateCallback {
        fun getVolumeDrawable(context: Context): Array<Drawable> {
            return arrayOf(
                    ContextCompat.getDrawable(context, R.drawable.record_animate_01)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_02)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_03)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_04)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_05)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_06)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_07)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_08)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_09)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_10)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_11)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_12)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_13)!!,
                    ContextCompat.getDrawable(context, R.drawable.record_animate_14)!!
            )
        }
        /**
         * The 14 frames are loaded on the first volume update, not when the callback is created.
         */
        private val micImages: Array<Drawable> by lazy { getVolumeDrawable(context) }


        /**
         * level indexes the 14 frames directly, so it must be in 0..13; any other value throws.
         */
        override fun notifyVolumeLevel(level: Int) {
            micImage.setImageDrawable(micImages[level])
        }

        /**
         * Shows elapsed whole seconds by integer division: a 60000 ms maximum with 45500 left
         * gives 14500 / 1000 = 14.
         */
        override fun notifyMillisUntilFinished(millisUntilFinished: Long, maxMilliseconds: Long) {
            recordingTime.text = "已录音${(maxMilliseconds - millisUntilFinished) / 1000}\""
        }

        override fun onRecordStart() {
            keepScreenOn()
            recordingContainer.visibility = View.VISIBLE
            recordingHint.text = getString(R.string.move_up_to_cancel)
            recordingHint.setBackgroundColor(Color.TRANSPARENT)
        }

        override fun onRecordFail(e: Exception) {
            cancelScreenOn()
            recordingContainer.setVisibility(View.INVISIBLE)
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show()
        }

        override fun onRecordCancel() {
            cancelScreenOn()
            recordingContainer.setVisibility(View.INVISIBLE)
        }

        /**
         * These two hints toggle as the finger moves; release shows the cancel background, and
         * moving back restores the transparent one set at start.
         */
        override fun onReleaseToCancelHint() {
            recordingHint.text = getString(R.string.release_to_cancel)
            recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg)
        }

        override fun onMoveUpToCancelHint() {
            recordingHint.text = getString(R.string.move_up_to_cancel)
            recordingHint.setBackgroundColor(Color.TRANSPARENT)
        }

        override fun onRecordFinish(audioDirPath: String, fileName: String?) {
            cancelScreenOn()
            recordingContainer.setVisibility(View.INVISIBLE)
            // The recording becomes a type 7 mark with explaintype 2 and its absolute path in
            // sndLocalpath, which the mark click handler plays directly.
            val file = File(audioDirPath, fileName)
            addAsk(7, Explain().apply { explaintype = 2; sndLocalpath = file.absolutePath })
        }
    }

    companion object {

        const val ARG_EXPLAIN_DETAIL = "explain_detail"

        /**
         * The only code that sets ARG_EXPLAIN_DETAIL, which onViewCreated requires.
         */
        fun newInstance(explainDetail: ExplainDetail): HwAskFragment {
            val args = Bundle()
            val fragment = HwAskFragment()
            args.putParcelable(ARG_EXPLAIN_DETAIL, explainDetail)
            fragment.arguments = args
            return fragment
        }
    }
}
