package ucux.live

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import ucux.app.TestSession
import ucux.app.TestSession.texts
import ucux.app.TestSession.waitFor
import ucux.live.api.LiveApi
import ucux.live.share.base.Configs
import ucux.live.share.base.BasePlayerActivity
import ucux.live.share.live.LivePlayerActivity
import ucux.live.share.live.LivePushActivity

/** Live push through the push SDK stand-in; live play with its retries. */
@RunWith(RobolectricTestRunner::class)
class LiveScreensTest {
    /**
     * Every ShadowMediaPlayer created during the test, in creation order; the last is the most
     * recent player.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        TestSession.login()
        // Every data source reports a duration of 3,600,000 ms and a preparation delay of 100 ms,
        // so players prepare after a short asynchronous delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 100) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    private fun <T : Activity> start(cls: Class<T>, uri: String) =
        Robolectric.buildActivity(cls, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup()

    /** Whether the screen has built that view yet: a live screen given a sid builds its views only when the server has answered. */
    private fun Activity.has(id: Int) = findViewById<View>(id) != null

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Gives the placeholder text only while the given state view is visible, and "" while it is
     * hidden, so "" means no state is shown.
     */
    private fun Activity.state(id: Int) = findViewById<View>(id).let { if (it.visibility == View.VISIBLE) text(R.id.tv_ph_content) else "" }

    /**
     * The message of the thrown error's cause, or null when the call succeeds or there is no
     * cause.
     */
    private fun playError(sid: String) = runCatching { LiveApi.getPlayLiveInfo(sid).toBlocking().first() }.exceptionOrNull()?.cause?.message

    /**
     * Clicks the menu button and returns the list inside the newest popup window, so each call
     * reopens the menu and reads fresh items.
     */
    private fun moreMenu(push: Activity): ListView {
        push.findViewById<View>(R.id.btn_menu_screen).performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.lv_more_menu)
    }

    /**
     * Items not attached as children are built through the adapter, so every item's texts are
     * read.
     */
    private fun ListView.names() = (0 until adapter.count).flatMap { texts(getChildAt(it) ?: adapter.getView(it, null, this)) }

    @Test
    fun aPushGoesThroughConnectingToStreamingAndClosingReportsTheExit() {
        val push = start(LivePushActivity::class.java, "ucux://player/livepush?sid=402").get()
        waitFor("connecting") { push.has(R.id.v_state) && push.state(R.id.v_state) == "连接成功,准备直播." }
        waitFor("streaming") { push.isPlaying() && push.state(R.id.v_state) == "" }
        waitFor("the participants") { push.text(R.id.tv_play_cnt) == "参与人数:0 " }
        assertEquals("rtmp://live.app.example/ux/402", LiveApi.getPlayLiveInfo("402").toBlocking().first().url)

        var menu = moreMenu(push)
        assertEquals(listOf("禁言", "切换摄像头", "关闭摄像头", "关闭声音"), menu.names())
        shadowOf(menu).performItemClick(3)
        waitFor("muted") { moreMenu(push).names()[3] == "打开声音" }

        push.findViewById<View>(R.id.mc_live_screen_rotate).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, push.requestedOrientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Configs.getScreenOrientation(1))
        // Rotation switches to landscape and restarts the stream, which is awaited as isPlaying
        // going false and then true.
        waitFor("the encoder restarting") { !push.isPlaying() }
        waitFor("streaming again") { push.isPlaying() }

        push.findViewById<View>(R.id.btn_close).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(push).resultCode)
        // Closing returns RESULT_OK with the live as JSON text under extra_data. Afterwards the
        // server answers play info for 402 with the not-started-or-ended message.
        assertTrue(shadowOf(push).resultIntent.getStringExtra("extra_data")!!.contains("\"Sid\":\"402\""))
        waitFor("the exit report") { playError("402") == "直播未开始或已结束" }
    }

    @Test
    fun twoQuickRotationsStillRestartTheStream() {
        val push = start(LivePushActivity::class.java, "ucux://player/livepush?sid=402").get()
        waitFor("streaming") { push.isPlaying() }
        repeat(2) {
            push.findViewById<View>(R.id.mc_live_screen_rotate).performClick()
            // Both rotations are applied before the test starts waiting, and the stream must still
            // stop and come back.
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitFor("the encoder restarting") { !push.isPlaying() }
        waitFor("streaming again") { push.isPlaying() }
    }

    @Test
    fun closingALiveWhileItsStatisticsLoadStopsThePolling() {
        val controller = start(LivePlayerActivity::class.java, "ucux://player/liveplay?sid=401")
        val play = controller.get()
        waitFor("the participants") { play.has(R.id.tv_play_cnt) && play.text(R.id.tv_play_cnt).startsWith("参与人数:") }
        // Changing the stub's person count and advancing 30 s lets polling run before the screen
        // is torn down. The text captured after destroy must be unchanged a second later, even
        // after the looper idles.
        TestSession.stub("lives").getJSONObject(0)["personCnt"] = 70
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        controller.pause().stop().destroy()
        val shown = play.text(R.id.tv_play_cnt)
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shown, play.text(R.id.tv_play_cnt))
    }

    @Test
    fun aLiveIsPlayedBySidWithItsChatRoom() {
        val play = start(LivePlayerActivity::class.java, "ucux://player/liveplay?sid=401").get() as BasePlayerActivity
        waitFor("playing") { play.isPlaying() }
        waitFor("the participants") { play.text(R.id.tv_play_cnt).startsWith("参与人数:") }
        play.findViewById<View>(R.id.mc_live_flower).performClick()
        assertEquals(1, play.findViewById<ListView>(R.id.lv_dm).adapter.count)
    }

    @Test
    fun aLiveIsPlayedByUrlAndRetriedAfterErrors() {
        // A url-only intent with chatforbid=1 hides the chat list, and the flower button then
        // toasts that there is no chat room.
        val play = start(LivePlayerActivity::class.java, "ucux://player/liveplay?url=rtmp%3A%2F%2Fcdn.example%2Fa&chatforbid=1").get() as BasePlayerActivity
        waitFor("playing") { play.isPlaying() }
        assertEquals(View.GONE, play.findViewById<View>(R.id.lv_dm).visibility)
        play.findViewById<View>(R.id.mc_live_flower).performClick()
        assertEquals("没有聊天室,不能发言。", ShadowToast.getTextOfLatestToast())

        // Two errors are retried at once; the third shows the reason with a retry button.
        repeat(2) {
            players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -110)
            waitFor("a retry") { play.state(R.id.mc_state_view) == "连接中..." }
            waitFor("playing again") { play.isPlaying() && play.state(R.id.mc_state_view) == "" }
        }
        players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -110)
        waitFor("the error") { play.state(R.id.mc_state_view) == "连接超时." }
        assertEquals(View.VISIBLE, play.findViewById<View>(R.id.iv_ph_retry).visibility)
        play.findViewById<View>(R.id.iv_ph_retry).performClick()
        waitFor("playing after the retry") { play.isPlaying() && play.state(R.id.mc_state_view) == "" }
        // Four players in all: the first, one for each of the two automatic retries, and one for
        // the manual retry.
        assertEquals(4, players.size)
    }
}
