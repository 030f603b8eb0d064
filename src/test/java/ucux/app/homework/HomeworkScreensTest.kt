/*
 * Drives the homework screens under Robolectric and checks each action by reading back the record
 * the stub server keeps for a task, through stored(taskId). The detail tests open HwDetailActivity
 * from a ucux URI. They wait until the HwPageFragment pages hold their MarkView children, then
 * filter, complain, reject or accept, and poll the stored record until it changes. The coach and
 * ask helpers build on each other: ask() first opens the coach screen through coach(), clicks its
 * ask button and starts the intent that click recorded. Touches are built by hand in fractions of
 * a view's size, and ShadowMediaPlayer create listeners keep the player each click makes so its
 * source and state can be checked.
 */
package ucux.app.homework

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.io.IOException
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.simple.eventbus.EventBus
import ucux.app.R
import ucux.app.TestSession
import ucux.app.TestSession.click
import ucux.app.TestSession.find
import ucux.app.TestSession.stub
import ucux.app.TestSession.waitFor
import ucux.app.v4.mgr.download.DownloadService
import ucux.app.v4.mgr.download.expose.DownErrorEvent
import ucux.entity.homework.Explain
import ucux.entity.homework.Mark
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2
import ucux.frame.api.HomeworkApi

/** The homework screens against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeworkScreensTest {

    /**
     * Runs before every test, so each screen here opens with a signed-in TestSession.
     */
    @Before
    fun signIn() = TestSession.login()

    /** The homework as the stand-in stores it. */
    private fun stored(taskId: Int) = stub("homeworks").map { it as JSONObject }.single { it["taskid"] == taskId }

    /**
     * The !! makes a test fail at once if the activity has not yet placed a fragment in its
     * container.
     */
    private fun BaseReplaceToFragmentActivity2.content(): Fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    /**
     * Gives the container's children in child order; page.view!! throws if the page has no view
     * yet, and the cast throws if any child is not a MarkView.
     */
    private fun marks(page: Fragment): List<MarkView> {
        val container = page.view!!.findViewById<MarkViewContainer>(R.id.markViewContainer)
        return (0 until container.childCount).map { container.getChildAt(it) as MarkView }
    }

    /** The views of the dialog fragment tag once it shows. */
    private fun dialog(fm: FragmentManager, tag: String): View {
        // The safe casts keep the condition false rather than throwing while the tagged fragment
        // is missing, is not a DialogFragment or has no dialog yet.
        waitFor { (fm.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        // Looks the fragment up again after the wait because the polling lambda keeps no
        // reference; the decor view is the root that find and click search.
        return (fm.findFragmentByTag(tag) as DialogFragment).dialog.window!!.decorView
    }

    /**
     * Sends one MotionEvent with down and event times of 0 straight into dispatchTouchEvent, so x
     * and y are in the view's own pixels.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /**
     * x and y are fractions of the view's size: on a 400 by 300 view, tap(view, 0.25f, 0.5f) sends
     * down and up both at (100, 150), so the view sees a tap and not a drag.
     */
    private fun tap(view: View, x: Float, y: Float) {
        touch(view, MotionEvent.ACTION_DOWN, x * view.width, y * view.height)
        touch(view, MotionEvent.ACTION_UP, x * view.width, y * view.height)
    }

    /**
     * The task id travels only in the URI's id query parameter, and setup() takes the activity
     * through create, start and resume before the test touches it.
     */
    private fun detail(taskId: Long) =
        Robolectric.buildActivity(HwDetailActivity::class.java, Intent().setData(Uri.parse("ucux://homework/detail?id=$taskId"))).setup().get()

    @Test
    fun detailShowsTheHomeworkOfItsIdFiltersComplainsAndRejects() {
        val screen = detail(6)
        val fragment = screen.content() as HwDetailFragment
        val pages = { fragment.childFragmentManager.fragments.filterIsInstance<HwPageFragment>() }
        // Pages attach before their marks load, so the wait needs both pages and non-empty marks
        // on every page; asserting earlier would see empty lists.
        waitFor { pages().size == 2 && pages().all { marks(it).isNotEmpty() } }
        assertEquals(listOf(listOf(0, 3, 4), listOf(0)), pages().map { page -> marks(page).map { it.type } })
        assertNotNull(pages()[0].view!!.findViewById<ImageView>(R.id.image).drawable)

        screen.getNavMoreView().performClick()
        // The more button shows a popup window whose content is a RecyclerView, read from the
        // application shadow's latest popup.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView
        waitFor { menu.findViewHolderForAdapterPosition(2) != null }
        // The filter entry is picked by adapter position 2, so reordering the menu changes which
        // action this clicks.
        menu.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("只看错题", screen.getNavMoreView().text)
        // Filtering hides the type 0 mark rather than removing it, so marks() still returns all
        // three children and only visibility tells them apart.
        assertEquals(listOf(3, 4), marks(pages()[0]).filter { it.visibility == View.VISIBLE }.map { it.type })

        // "find error": the right mark of checkpoint 61 is complained about
        fragment.view!!.findViewById<View>(R.id.btnFindError).performClick()
        // Index 0 is the type 0 mark that the filter hid; performClick reaches it anyway.
        marks(pages()[0])[0].performClick()
        fragment.view!!.findViewById<View>(R.id.btnSend).performClick()
        // The send completes asynchronously, so the test polls the server's record instead of the
        // screen.
        waitFor { stored(6).getJSONArray("complaints") != null }
        val complaint = stored(6).getJSONArray("complaints").getJSONObject(0)
        // The detail screen sends complaint_type 1 and the checkpoint ids as a string, while coach
        // feedback below sends type 2 with a numeric checkpointid.
        assertEquals(listOf(1, "61"), listOf(complaint["complaint_type"], complaint["checkpointids"]))
        // The action bar stays up after a complaint, so reject is still reachable next.
        assertEquals(View.VISIBLE, fragment.view!!.findViewById<View>(R.id.actionLayout).visibility)

        fragment.view!!.findViewById<View>(R.id.btnReject).performClick()
        // The reject dialog is tagged refuse on the activity's fragment manager, not on the detail
        // fragment's child manager.
        val refuse = dialog(screen.supportFragmentManager, "refuse")
        (find(refuse) { it is EditText } as EditText).setText("步骤没讲清楚")
        click(refuse, "提交")
        // A rejection ends at status 2 with the typed text under refuse.comment; acceptance below
        // ends at status 1.
        waitFor { stored(6).getIntValue("status") == 2 }
        assertEquals("步骤没讲清楚", stored(6).getJSONObject("refuse")["comment"])
    }

    @Test
    fun acceptingRatesTheGrading() {
        // Uses task 7 so the status change is checked on a different record from the reject test's
        // task 6.
        val screen = detail(7)
        val fragment = screen.content() as HwDetailFragment
        // Accepting needs only one attached page; the marks are not read here.
        waitFor { fragment.childFragmentManager.fragments.any { it is HwPageFragment } }
        fragment.view!!.findViewById<View>(R.id.btnAccept).performClick()
        // Accept first shows a plain confirm dialog, found as the latest dialog, and confirming it
        // opens the score DialogFragment.
        click(ShadowDialog.getLatestDialog().window!!.decorView, "采纳")
        val root = dialog(screen.supportFragmentManager, "score")
        (find(root) { it is RatingBar } as RatingBar).rating = 4f
        (find(root) { it is EditText } as EditText).setText("懂了")
        (find(root) { it is CheckBox } as CheckBox).isChecked = true
        click(root, "提交")
        waitFor { stored(7).getIntValue("status") == 1 }
        val adopt = stored(7).getJSONObject("adopt")
        // The 4-star rating comes back as satisfaction 4.0, the checked box as vote 1, and the
        // comment as typed.
        assertEquals(listOf(4.0, "懂了", 1), listOf(adopt.getDouble("satisfaction"), adopt["comment"], adopt["vote"]))
        Thread.sleep(300)
        // Sleeping and then draining the main looper lets any toast queued late by the accept flow
        // appear before the check that none was shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, fragment.view!!.findViewById<View>(R.id.actionLayout).visibility)
    }

    /**
     * Defaults open checkpoint 62 of task 6, and the helper returns only once an HwExplainFragment
     * has marks, so callers can read them at once.
     */
    private fun coach(taskId: Long = 6, pointId: Long = 62): HwCoachActivity {
        val screen = Robolectric.buildActivity(HwCoachActivity::class.java, HwCoachActivity.newIntent(RuntimeEnvironment.getApplication(), taskId, pointId)).setup().get()
        val fragment = screen.content() as HwCoachFragment
        waitFor { fragment.childFragmentManager.fragments.any { it is HwExplainFragment && marks(it).isNotEmpty() } }
        return screen
    }

    @Test
    fun coachingShowsTheExplanationAndSendsAFeedbackReason() {
        val fragment = coach().content() as HwCoachFragment
        val explain = fragment.childFragmentManager.fragments.filterIsInstance<HwExplainFragment>().single()
        val mark = marks(explain).single()
        // The single explanation mark is type 6; its tag is the Mark, and the Mark's data is the
        // Explain whose text the screen shows.
        assertEquals(6, mark.type)
        assertEquals("两位数相加要进位", ((mark.tag as Mark).data as Explain).text)

        fragment.view!!.findViewById<View>(R.id.btnFeedback).performClick()
        // The feedback dialog is tagged on the coach fragment's child manager, unlike the detail
        // screen's dialogs.
        val feedback = dialog(fragment.childFragmentManager, "feedback")
        val list = feedback.findViewById<RecyclerView>(R.id.recycler)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // The fixed first checkbox stays unchecked; only the reason at list position 0 is picked,
        // so exactly one reason is sent.
        assertEquals("讲解不清楚", feedback.findViewById<CheckBox>(R.id.cbFistItem).text)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cbChoice).performClick()
        click(feedback, "提交")
        // Task 6 can hold other complaints, so the new one is found by its numeric checkpointid.
        waitFor { stored(6).getJSONArray("complaints").any { (it as JSONObject)["checkpointid"] == 62 } }
        val complaint = stored(6).getJSONArray("complaints").map { it as JSONObject }.single { it["checkpointid"] == 62 }
        assertEquals(2, complaint["complaint_type"])
        assertEquals(listOf("批改有误"), complaint.getJSONArray("reasons").map { (it as JSONObject)["content"] })
    }

    /** The follow-up question screen of a checkpoint, its marks shown. */
    private fun ask(taskId: Long = 6, pointId: Long = 62): HwAskActivity {
        // The follow-up screen is reached only through the coach screen, so the coach screen is
        // opened first.
        val coach = coach(taskId, pointId)
        coach.content().view!!.findViewById<View>(R.id.btnAsk).performClick()
        // Robolectric records started activities without launching them, so the ask screen is
        // built from the intent the coach's button produced.
        val screen = Robolectric.buildActivity(HwAskActivity::class.java, shadowOf(coach).nextStartedActivity).setup().get()
        val container = screen.content().view!!.findViewById<MarkViewContainer>(R.id.markViewContainer)
        // tap() scales by the container's size, so the wait also needs a laid-out width; at width
        // 0 every tap would land at x 0.
        waitFor { container.childCount > 0 && container.width > 0 }
        return screen
    }

    @Test
    fun aFollowUpQuestionSendsItsTextAndVoiceMarks() {
        val screen = ask()
        val view = screen.content().view!!
        val container = view.findViewById<MarkViewContainer>(R.id.markViewContainer)

        // the picture's marks set again after a tap keep their points, and the next tap places a pending mark
        val given = container.getChildAt(0).tag as Mark
        // The coordinates are copied before any tap, so a later change to the same Mark object
        // would show up in the comparison.
        val point = listOf(given.coordinateX, given.coordinateY)
        tap(container, 0.5f, 0.5f)
        container.setMarks(listOf(given))
        tap(container, 0.25f, 0.5f)
        // setMarks keeps only the given type 6 mark, so the second tap adds one pending mark of
        // type Int.MAX_VALUE and nothing is left over from the first tap.
        assertEquals(listOf(6, Int.MAX_VALUE), marks(screen.content()).map { it.type })
        assertEquals(point, listOf(given.coordinateX, given.coordinateY))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.textInputLayout).visibility)
        view.findViewById<EditText>(R.id.editText).setText("为什么要进位？")
        // Sending the text turns the pending mark at (0.25, 0.5) into a sent mark.
        view.findViewById<View>(R.id.btnSendText).performClick()

        // A new tap at (0.75, 0.25) gives the coming voice mark its point.
        tap(container, 0.75f, 0.25f)
        view.findViewById<View>(R.id.voiceModeBtn).performClick()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val speak = view.findViewById<View>(R.id.pressToSpeakBtn)
        touch(speak, MotionEvent.ACTION_DOWN, 10f, 10f)
        // Pressing down starts recording and shows the recording overlay.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.recordingContainer).visibility)
        touch(speak, MotionEvent.ACTION_UP, 10f, 10f)
        // Releasing stops recording and adds a type 7 voice mark, and the sent text mark now reads
        // as type 6, so the list is 6, 6, 7.
        assertEquals(listOf(6, 6, 7), marks(screen.content()).map { it.type })
        // Robolectric's MediaRecorder writes nothing: these bytes stand for what the microphone recorded
        val recording = File(((container.getChildAt(2).tag as Mark).data as Explain).sndLocalpath)
        recording.writeBytes(byteArrayOf(1, 2, 3))

        var player: ShadowMediaPlayer? = null
        // The create listener keeps the shadow of each new MediaPlayer, and the media info
        // registers a 1000 ms duration with no preparation delay for the recording's source.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        marks(screen.content())[1].performClick()
        // The text mark is clicked first, and the latest player must still be the voice mark's,
        // playing its own local file.
        marks(screen.content())[2].performClick()
        assertEquals(DataSource.toDataSource(recording.path), player!!.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)

        // navMore sends the question and finishes the screen.
        screen.findViewById<View>(R.id.navMore).performClick()
        waitFor { screen.isFinishing }
        // The last two explanations of checkpoint 62 are the sent text and voice, in send order,
        // read back through HomeworkApi and blocked on.
        val (text, voice) = HomeworkApi.getHomeworkExplain(62).toBlocking().first().explainlist.takeLast(2)
        // Coordinates go out as x,y fractions of the picture, matching the taps.
        assertEquals(listOf(1, "为什么要进位？", "0.25,0.5"), listOf(text.explaintype, text.text, text.coordinate))
        assertEquals(listOf(2, "0.75,0.25"), listOf(voice.explaintype, voice.coordinate))
        // Reading the uploaded sound back from sndpath shows that the written bytes reached the
        // server.
        assertArrayEquals(byteArrayOf(1, 2, 3), URL(voice.sndpath).readBytes())
    }

    /** Records a voice mark at (x, y) and gives its file; the clock moves on, so each recording has its own name. */
    private fun record(view: View, x: Float, y: Float): File {
        val container = view.findViewById<MarkViewContainer>(R.id.markViewContainer)
        tap(container, x, y)
        view.findViewById<View>(R.id.voiceModeBtn).performClick()
        touch(view.findViewById(R.id.pressToSpeakBtn), MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(view.findViewById(R.id.pressToSpeakBtn), MotionEvent.ACTION_UP, 10f, 10f)
        // One second of looper time also runs any delayed work that the press and release queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The newest mark is the container's last child, so the file returned is that mark's local
        // recording path.
        return File(((container.getChildAt(container.childCount - 1).tag as Mark).data as Explain).sndLocalpath)
    }

    @Test
    fun eachVoiceMarkPlaysItsOwnRecordingAndGivesTheAudioSettingsBack() {
        // Storage is marked mounted before ask(), so both recordings made by record() see it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val screen = ask()
        val first = record(screen.content().view!!, 0.25f, 0.25f).apply { writeBytes(byteArrayOf(1)) }
        val second = record(screen.content().view!!, 0.75f, 0.75f).apply { writeBytes(byteArrayOf(2)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        // The second recording's source throws an IOException when it is set, which drives the
        // failure path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(second.path), IOException("录音无法读取"))
        var player: ShadowMediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        // With a wired headset reported, playback switches the audio mode to MODE_IN_CALL, as the
        // next checks expect.
        audio.isWiredHeadsetOn = true

        val (firstMark, secondMark) = marks(screen.content()).takeLast(2)
        firstMark.performClick()
        assertEquals(DataSource.toDataSource(first.path), player!!.dataSource)
        assertEquals(AudioManager.MODE_IN_CALL, audio.mode)
        // Two seconds of looper time passes the 1000 ms track, so completion puts the mode back to
        // MODE_NORMAL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)

        secondMark.performClick()
        assertEquals("录音无法读取", ShadowToast.getTextOfLatestToast())
        // The failing source shows the exception's message in a toast, leaves its player in END,
        // and leaves the mode normal.
        assertEquals(ShadowMediaPlayer.State.END, player!!.state)
        assertEquals(AudioManager.MODE_NORMAL, audio.mode)
    }

    @Test
    fun aSentVoiceMarkPlaysWhenItsOwnDownloadIsDone() {
        val sound = File.createTempFile("ask", ".aac").apply { writeBytes(byteArrayOf(4, 5)) }
        // The voice explanation is appended to checkpoint 52 of task 5 before the screen opens, so
        // its mark shows as sent, with a sound that must first be downloaded.
        HomeworkApi.appendHomeworkAsk(52, listOf(Explain().apply { explaintype = 2; coordinate = "0.5,0.5"; sndLocalpath = sound.path })).toBlocking().first()
        val screen = ask(5, 52)
        var player: ShadowMediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        // The provider answers for any data source, since the downloaded file's path is not known
        // here.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

        marks(screen.content()).last { it.type == 7 }.performClick()
        // another download fails meanwhile
        EventBus.getDefault().post(DownErrorEvent("http://127.0.0.1:1/other.aac", IOException("下载失败")), "tag_down_error_event")
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication()
        // Started services are taken one by one until a DownloadService intent appears, and that
        // intent is run by hand because Robolectric does not run started services.
        val download = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == DownloadService::class.java.name }
        Robolectric.buildService(DownloadService::class.java, download).create().startCommand(0, 1)
        waitFor("its own sound") { player?.state == ShadowMediaPlayer.State.STARTED }
        // Playback starts only after the screen's own download finishes, and the unrelated error
        // shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
