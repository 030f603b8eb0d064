package ucux.live

import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.widget.SeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import ucux.app.TestSession
import ucux.app.TestSession.click
import ucux.app.TestSession.texts
import ucux.app.TestSession.waitFor
import ucux.frame.manager.Encoder
import ucux.live.api.LiveApi
import ucux.live.share.base.BaseLivePushView.AVType
import ucux.live.share.base.Configs
import ucux.live.share.mediaplay.MediaPlayerActivity
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID

/** Media play (resume, no fast-forward, business params); the exit report and per-user settings. */
@RunWith(RobolectricTestRunner::class)
class MediaPlayTest {
    @Before
    fun setUp() {
        TestSession.login()
        // Every source lasts 100 000 ms and prepares after a 100 ms delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100_000, 100) }
    }

    /**
     * Returns only once isPlaying() turns true, because preparation is asynchronous.
     */
    private fun play(query: String) = Robolectric.buildActivity(MediaPlayerActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("ucux://player/videoplay?$query"))).setup().get().also { player ->
        waitFor("playing") { player.isPlaying() }
    }

    private fun MediaPlayerActivity.seekBar() = findViewById<SeekBar>(R.id.mc_progress)

    /** Drags the seek bar as a user does. */
    private fun MediaPlayerActivity.drag(progress: Int) = seekBar().let { bar ->
        val listener = shadowOf(bar).onSeekBarChangeListener
        // The listener gets fromUser true, in the order a real drag produces. Idling the main
        // looper afterwards runs what the seek posted before the position is read.
        listener.onStartTrackingTouch(bar)
        listener.onProgressChanged(bar, progress, true)
        listener.onStopTrackingTouch(bar)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aVideoResumesAtTheStoredSecondAndRefusesSeekingPastTheFurthestPointWithUnforward() {
        // sid 301 resumes at its stored 30. Progress 900 ends at 90, so a position is one tenth of
        // the progress value.
        val free = play("sid=301")
        assertEquals(30L, free.currentPosition)
        free.drag(900)
        assertEquals(90L, free.currentPosition)

        // unforward=1 refuses 900 and stays at 10 but allows 150. So the furthest point stored for
        // sid 302 is at least 15 and below 90.
        val limited = play("sid=302&unforward=1")
        assertEquals(10L, limited.currentPosition)
        limited.drag(900)
        assertEquals(10L, limited.currentPosition)
        limited.drag(150)
        assertEquals(15L, limited.currentPosition)
    }

    @Test
    fun unforwardWithNoFurthestPointKnownLeavesSeekingFree() {
        // A bare url carries no sid, so no furthest point is known and unforward lets the drag
        // reach 90.
        val player = play("url=${Encoder.urlEncode("http://media.app.example/video/9.mp4")}&unforward=1")
        player.drag(900)
        assertEquals(90L, player.currentPosition)
    }

    @Test
    fun aBusinessParamAtItsSecondPausesWithItsMessage() {
        // Time is in the unit of currentPosition: 1 is where the player is asserted to stop.
        val params = Encoder.urlEncode("""[{"Time":1,"Msg":"请思考这个问题"}]""")
        val player = play("url=${Encoder.urlEncode("http://media.app.example/video/9.mp4")}&businessparams=$params")
        waitFor("the message") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(texts(alert.findViewById(android.R.id.content)).contains("请思考这个问题"))
        assertFalse(player.isPlaying())
        assertEquals(1L, player.currentPosition)
        click(alert.findViewById(android.R.id.content), "确定")
        waitFor("playing again") { player.isPlaying() }
    }

    @Test
    fun leavingReportsThePlaceInTheVideo() {
        val player = play("sid=303")
        player.drag(250)
        player.finish()
        assertTrue(shadowOf(player).resultIntent.getStringExtra("extra_data")!!.contains("\"Position\":25"))
        // The exit report arrives asynchronously, so the test polls LiveApi until Position reads
        // 25.
        waitFor("the exit report") { LiveApi.getVideoPlayInfo("303").toBlocking().first().Position == 25L }
        assertEquals(25L, LiveApi.getVideoPlayInfo("303").toBlocking().first().MaxPosition)
    }

    @Test
    fun liveSettingsAreKeptPerUser() {
        // Settings are keyed by user id: user 1's choices leave user 2 on the defaults, HD and
        // front camera.
        Configs.saveUserAVType(1, AVType.FHD)
        assertEquals(AVType.FHD, Configs.getUserLiveAVType(1))
        assertEquals(AVType.HD, Configs.getUserLiveAVType(2))
        Configs.saveUserCameraFacingId(1, CAMERA_FACING_ID.CAMERA_FACING_BACK)
        assertEquals(CAMERA_FACING_ID.CAMERA_FACING_BACK, Configs.getUserCameraFacingId(1))
        assertEquals(CAMERA_FACING_ID.CAMERA_FACING_FRONT, Configs.getUserCameraFacingId(2))

        // With no camera info added to ShadowCamera the default is back; a front-facing camera at
        // index 0 turns it to front.
        assertEquals(CAMERA_FACING_ID.CAMERA_FACING_BACK, Configs.chooseDefaultCameraFacingId())
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        assertEquals(CAMERA_FACING_ID.CAMERA_FACING_FRONT, Configs.chooseDefaultCameraFacingId())
    }
}
