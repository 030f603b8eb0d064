/*
 * Passes strings to UriResolver.resolver from a bare Activity and checks which activity it starts,
 * taken from the shadow's queue of started intents. App URIs go to their screens. Links open
 * InnerBrowserActivity with the URL in an InnerBrowserEntity extra. Other text opens a screen that
 * gets its kind in the qrType extra.
 */
package ucux.app.managers.uri

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ucux.app.activitys.PlainActivity
import ucux.app.browser.v2.InnerBrowserActivity
import ucux.app.entity.InnerBrowserEntity
import ucux.frame.manager.Encoder
import ucux.mgr.db.DBManager

/** The link/QR resolver: app URIs to their screens, links to the browser, other text shown by kind. */
@RunWith(RobolectricTestRunner::class)
class UriResolverTest {
    /**
     * Built once per test instance, so every resolve in a test uses one started activity and one
     * queue of started intents.
     */
    private val act by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun opened(content: String): Intent {
        UriResolver.resolver(act, content)
        // Taking the next started intent also removes it from the queue, so each call sees only
        // the intent from its own resolve.
        return shadowOf(act).nextStartedActivity
    }

    private fun browsed(intent: Intent): String {
        assertEquals(InnerBrowserActivity::class.java.name, intent.component!!.className)
        return intent.getParcelableExtra<InnerBrowserEntity>("extra_data")!!.homeUrl
    }

    @Test
    fun anAppUriReachesItsScreen() {
        val card = opened("ucux://vcard?uid=5")
        assertEquals(PlainActivity::class.java.name, card.component!!.className)
        assertEquals("ucux://vcard?uid=5", card.dataString)

        assertEquals("ucux.live.activity.home.CourseHomePageActivity", opened("ucux://course/home").component!!.className)
        // The weburl URI carries the target encoded in its url parameter, and the browser receives
        // it decoded.
        assertEquals("http://www.app.example/news/1", browsed(opened("ucux://weburl?url=" + Encoder.urlEncode("http://www.app.example/news/1"))))

        UriResolver.resolver(act, "ucux://system/syncfunc?id=3&code=pay&enable=1")
        // syncfunc opens no screen; it stores the enable flag of func control 3 in the database.
        assertTrue(DBManager.instance().daoSession.funcControlDao.load(3L).IsEnable)

        UriResolver.resolver(act, "ucux://nothing/here")
        // An unknown app URI shows a toast that includes the URI.
        assertEquals("无法识别的操作：ucux://nothing/here", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLinkOpensTheBrowserUnlessItCarriesAnAppUri() {
        assertEquals("http://www.app.example/news/1", browsed(opened("http://www.app.example/news/1")))
        // A bare host gets the http scheme added before the browser opens it.
        assertEquals("http://www.app.example", browsed(opened("www.app.example")))
        // A link whose url parameter holds an encoded app URI opens that screen instead of the
        // browser.
        val friend = opened("http://www.app.example/open?url=" + Encoder.urlEncode("ucux://addfriend?uid=7"))
        assertEquals(PlainActivity::class.java.name, friend.component!!.className)
        assertEquals("ucux://addfriend?uid=7", friend.dataString)
    }

    @Test
    fun plainTextIsShownByKind() {
        val tel = opened("tel:10086")
        assertEquals("TEL", tel.getStringExtra("qrType"))
        assertEquals("10086", tel.getStringExtra("content"))
        assertEquals("Other", opened("你好").getStringExtra("qrType"))
        // Plain text starts exactly one activity, so nothing is left in the queue afterward.
        assertTrue(shadowOf(act).nextStartedActivity == null)
    }
}
