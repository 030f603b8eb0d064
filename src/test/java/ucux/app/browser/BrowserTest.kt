package ucux.app.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import ucux.app.R
import ucux.app.TestSession
import ucux.app.TestSession.waitFor
import ucux.app.browser.v2.InnerBrowserActivity
import ucux.app.browser.v2.InnerBrowserFragment
import ucux.app.entity.InnerBrowserEntity
import ucux.app.managers.uri.JsVideoHelper
import ucux.app.managers.uri.SchemaContext
import ucux.mgr.cache.AppDataCache

/** The in-app browsers and their logic: trust and placeholders, the "insight" bridge, page commands. */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    private lateinit var token: String

    @Before
    fun signIn() {
        TestSession.login()
        // Read after login, so the filled-in URL and the bridge's app info can be compared
        // exactly.
        token = AppDataCache.instance().token
    }

    /**
     * Returns the fragment, whose mWebView the tests inspect.
     */
    private fun open(url: String): InnerBrowserFragment =
            Robolectric.buildActivity(InnerBrowserActivity::class.java, InnerBrowserActivity.newIntent(RuntimeEnvironment.getApplication(), url))
                    .setup().get().mFragment

    private fun loaded(wv: WebView): String {
        // The URL is loaded only after the trust check answers on the main looper, so the test
        // waits for it.
        waitFor { shadowOf(wv).lastLoadedUrl != null }
        return shadowOf(wv).lastLoadedUrl
    }

    /**
     * The object a page sees as insight, which the shadow keeps by name.
     */
    private fun bridge(wv: WebView) = shadowOf(wv).getJavascriptInterface("insight") as JsMethodInterface

    @Test
    fun aTrustedPageGetsTheTokenAndUidAnUntrustedOneThePlaceholders() {
        val trusted = open("http://h5.app.example/p?t={token}&u={uid}").mWebView
        // On a trusted host, {token} becomes the session token and {uid} the user id, 1 after the
        // stub login.
        assertEquals("http://h5.app.example/p?t=$token&u=1", loaded(trusted))
        // The host is cached as trusted once checked.
        assertTrue(BsHostCacheMgr.isTrustHost("h5.app.example"))
        assertEquals(token, JSON.parseObject(bridge(trusted).getAppInfo()).getString("AccessToken"))

        val other = open("http://other.example/p?t={token}&u={uid}").mWebView
        // An untrusted host gets the bare words in place of the braces, and its bridge answers
        // with the literal AccessToken and UserID 0.
        assertEquals("http://other.example/p?t=token&u=uid", loaded(other))
        val info = JSON.parseObject(bridge(other).getAppInfo())
        assertEquals("AccessToken", info.getString("AccessToken"))
        assertEquals("0", info.getString("UserID"))
    }

    @Test
    fun aPluginPageCommitsItsContentBackToTheOpener() {
        val f = open("http://h5.app.example/vote?contentjscall=GetVote&id=3")
        val commit = f.view!!.findViewById<View>(R.id.btn_commit)
        // contentjscall makes this a plugin page, with a commit button in place of the more
        // button.
        assertEquals(View.VISIBLE, commit.visibility)
        assertEquals(View.GONE, f.view!!.findViewById<View>(R.id.moreBtn).visibility)
        commit.performClick()
        // Commit asks the page to call GetVote with the bridge method that takes the content back.
        assertEquals("javascript:GetVote('insight.getPluginContent')", shadowOf(f.mWebView).lastLoadedUrl)

        // Acts as the page answering. The activity finishes with the JSON in extra_data.
        bridge(f.mWebView).getPluginContent("""{"Title":"投票"}""")
        val act = f.activity!!
        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertEquals("""{"Title":"投票"}""", shadowOf(act).resultIntent.getStringExtra("extra_data"))
    }

    @Test
    fun pageCommandsActOnTheScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), InnerBrowser::class.java).putExtra("extra_data", InnerBrowserEntity("www.app.example/a"))
        val act = Robolectric.buildActivity(InnerBrowser::class.java, intent).setup().get()
        val wv = act.mWebView
        assertEquals("http://www.app.example/a", wv.url)
        // Two history entries give back somewhere to go, and the shadow counts goBack calls.
        shadowOf(wv).pushEntryToHistory("http://www.app.example/a")
        shadowOf(wv).pushEntryToHistory("http://www.app.example/b")
        val page = shadowOf(wv).webViewClient
        page.shouldOverrideUrlLoading(wv, "ucux://webview?action=setTitle&title=通知")
        assertEquals("通知", act.findViewById<TextView>(R.id.navTitle).text.toString())
        page.shouldOverrideUrlLoading(wv, "ucux://webview?action=back")
        assertEquals(1, shadowOf(wv).goBackInvocations)
        bridge(wv).exec("ucux://webview?action=header&hide=1")
        assertEquals(View.GONE, act.findViewById<View>(R.id.navBar).visibility)
        page.shouldOverrideUrlLoading(wv, "ucux://webview?action=close")
        assertTrue(act.isFinishing)
    }

    @Test
    fun aServerMaintainIntentLoadsTheAddressItBrings() {
        val old = Robolectric.buildActivity(InnerBrowser::class.java, Intent(RuntimeEnvironment.getApplication(), InnerBrowser::class.java)
                .putExtra("extra_data", InnerBrowserEntity("http://www.app.example/a"))).setup()
        // extra_type -1 on a new intent makes an already open browser load the address it brings.
        // Both browsers are checked.
        val maintain = Intent().putExtra("extra_type", -1).putExtra("extra_data", InnerBrowserEntity("http://www.app.example/m"))
        assertEquals("http://www.app.example/m", shadowOf(old.newIntent(maintain).get().mWebView).lastLoadedUrl)
        val v2 = Robolectric.buildActivity(InnerBrowserActivity::class.java, InnerBrowserActivity.newIntent(RuntimeEnvironment.getApplication(), "http://www.app.example/a")).setup()
        assertEquals("http://www.app.example/m", shadowOf(v2.newIntent(maintain).get().mFragment.mWebView).lastLoadedUrl)
    }

    @Test
    fun aBrowserClosedBeforeTheTrustCheckAnswersDoesNotCrash() {
        // A TestScheduler holds the trust check's io work until triggerActions, which runs after
        // the activity is destroyed.
        val io = TestScheduler()
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        RxJavaHooks.setOnIOScheduler { io }
        // Exceptions raised on this thread are collected rather than failing the run, so the
        // assertion can list them.
        thread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            Robolectric.buildActivity(InnerBrowser::class.java, Intent(RuntimeEnvironment.getApplication(), InnerBrowser::class.java)
                    .putExtra("extra_data", InnerBrowserEntity("http://h5.app.example/p?t={token}"))).setup().pause().stop().destroy()
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // The hooks and the handler are restored in finally, so a failure here does not leak
            // into other tests.
            RxJavaHooks.reset()
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun aVideoAskedForGoesBackToThePage() {
        val f = open("http://h5.app.example/v")
        bridge(f.mWebView).exec("ucux://video/record?callback=onVideo")
        // exec does not handle video/record itself; it shows the unrecognised-action toast.
        assertEquals("无法识别的操作：ucux://video/record?callback=onVideo", ShadowToast.getTextOfLatestToast())

        val helper = JsVideoHelper(f.activity!!, SchemaContext(f.activity!!), f.mWebView)
        helper.setData(Uri.parse("ucux://video/record?callback=onVideo"))
        // The helper is driven directly. setData keeps the callback name, and the result for
        // request code 38661 brings the URL and duration.
        helper.onActivityResult(38661, Activity.RESULT_OK, Intent().putExtra("result_video_oss_url", "http://oss.app.example/v.mp4")
                .putExtra("result_video_duration", 3000))
        // The callback gets a JSON string, with an empty thumbnail and 0 for the missing sizes.
        assertEquals("""javascript:onVideo('{"Url":"http://oss.app.example/v.mp4","ThumbImg":"","Duration":3000,"Width":0,"Height":0}')""",
                shadowOf(f.mWebView).lastLoadedUrl)
    }
}
