/*
 * Checks the ad response flow. Viewing a third-party ad stores a response record locally and pings
 * its tracking URL once. Pending records then upload to the ad hub. Touches on an ADImageView fill
 * the click URL with the touch coordinates, and a click then opens the ad link in the in-app
 * browser. Collection sizes are taken before each action, so the assertions check only what that
 * action appended.
 */
package ucux.frame.manager.ad

import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ucux.app.TestSession
import ucux.app.TestSession.stub
import ucux.app.TestSession.waitFor
import ucux.entity.common.AD
import ucux.frame.api.PublicApi

@RunWith(RobolectricTestRunner::class)
class ADResponseManagerTest {

    @Test
    fun aThirdPartyAdIsPingedOnceAndItsRecordsUploaded() {
        TestSession.login()
        val ad = PublicApi.getADByID(3).toBlocking().first()
        val pings = stub("adTracks").size
        ADResponseManager.tryResponseView(ad)
        // Records are written off the test thread, so the test polls until queryADResponseDB(3, 1)
        // returns one record.
        waitFor("the view record") { ADResponseManager.queryADResponseDB(3, 1)!!.size == 1 }
        assertEquals(pings + 1, stub("adTracks").size)
        assertTrue(stub("adTracks").getJSONObject(pings).getString("Path").startsWith("/track/view?ad=3"))

        ADResponseManager.tryResponseView(ad)
        Thread.sleep(200)
        waitFor("no second ping") { true }
        assertEquals(pings + 1, stub("adTracks").size)

        val uploaded = stub("adHub").size
        ADResponseManager.uploadADResponseToServer()
        waitFor("the upload") { ADResponseManager.queryUnUploadADResponsesDB()!!.isEmpty() }
        assertEquals(uploaded + 1, stub("adHub").size)
        assertEquals(3L, stub("adHub").getJSONObject(uploaded).getLongValue("ADID"))
    }

    @Test
    fun anAdImageReportsItsClickWithTheTouchPointAndOpensTheLink() {
        TestSession.login()
        val ad = AD().apply {
            ADID = 9; ADSrc = 2; LinkUrl = "http://www.app.example/ad/9"
            // The click URL is a JSON array holding one template. Its down-X and up-Y placeholders
            // are filled from the ACTION_DOWN x (10) and the ACTION_UP y (22), giving
            // x=10.0&uy=22.0.
            ClickUrl = "[\"http://track.app.example/track/click?x=.AD_CLK_PT_DOWN_X.&uy=.AD_CLK_PT_UP_Y.\"]"
        }
        val image = ADImageView(RuntimeEnvironment.getApplication())
        image.setADData(ad)
        val pings = stub("adTracks").size
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        image.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 12f, 22f, 0))
        waitFor("the click record") { ADResponseManager.queryADResponseDB(9, 2)!!.size == 1 }
        assertEquals("/track/click?x=10.0&uy=22.0", stub("adTracks").getJSONObject(pings).getString("Path"))
        image.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The opened link gains BROWSERMENU=1 and reaches the browser screen as an
        // InnerBrowserEntity under extra_data.
        assertEquals("http://www.app.example/ad/9?BROWSERMENU=1", opened.getParcelableExtra<ucux.app.entity.InnerBrowserEntity>("extra_data")!!.homeUrl)
    }
}
