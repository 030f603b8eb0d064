/*
 * Tests LauncherActivity's routing and LoginActivity against StubServer by starting the launcher,
 * closing its opening ad and reading the next started intent to see where it sent the user.
 * Routing depends on state kept in PBCache and SharedPreferences. The login test therefore changes
 * the first-run flag, the stored app version, the installed version name and the last login time
 * one step at a time, and relaunches after each change.
 */
package ucux.app.v4.activitys.entrance

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import ucux.app.R
import ucux.app.TestSession.waitFor
import ucux.app.browser.v2.InnerBrowserActivity
import ucux.app.entity.InnerBrowserEntity
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache

/** The launcher's routes and the login screen against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Before
    fun startServer() {
        // StubServer.start() is also called in HomeTest to get the server's base URL, which it
        // returns.
        StubServer.start()
    }

    /**
     * A getter, so every use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each call takes the intent out of the queue, so two calls in a row return different intents.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** Starts the launcher, closes its opening ad and returns it once it has routed on. */
    private fun launch(): LauncherActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The ad dialog appears asynchronously, so the wait comes before the close button can be
        // found.
        waitFor("the opening ad") { launcher.adDialog != null }
        launcher.adDialog!!.findViewById<android.view.View>(R.id.btn_close).performClick()
        // Draining the main looper runs the work that closing the ad queued, so the launcher has
        // routed on by the time callers read its started intent.
        shadowOf(Looper.getMainLooper()).idle()
        return launcher
    }

    /**
     * Returns right after the click; callers then wait for the toast or for the screen to finish.
     */
    private fun login(code: String, pwd: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_user_code).setText(code)
        login.findViewById<EditText>(R.id.et_password).setText(pwd)
        login.findViewById<android.view.View>(R.id.btn_login).performClick()
        return login
    }

    @Test
    fun firstRunShowsTheGuideThenLogin() {
        val launcher = launch()
        launcher.findViewById<android.view.View>(R.id.btn_start).performClick()
        // Pressing start clears the first-run flag, starts login and finishes the launcher.
        assertFalse(PBCache.isFirstRunApp())
        assertEquals(LoginActivity::class.java.name, next(launcher).component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun anOpenedAdHoldsTheLauncherUntilItIsBack() {
        // The controller is kept so the launcher can be paused and resumed, as when the user comes
        // back from the ad page.
        val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        waitFor("the opening ad") { controller.get().adDialog != null }
        controller.get().adDialog!!.findViewById<android.view.View>(R.id.iv_ad).performClick()
        val ad = next(controller.get())
        assertEquals(InnerBrowserActivity::class.java.name, ad.component!!.className)
        assertEquals("http://h5.app.example/ad/1", ad.getParcelableExtra<InnerBrowserEntity>("extra_data")!!.homeUrl)
        // While the ad page is open, the launcher holds back, so the start button is not there
        // yet.
        assertNull(controller.get().findViewById(R.id.btn_start))

        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // Pausing and resuming lets the launcher go on, and its start button appears.
        assertNotNull(controller.get().findViewById(R.id.btn_start))
    }

    @Test
    fun loginThenTheLauncherRoutesBySession() {
        // Clearing the first-run flag sends the launcher straight to login, skipping the guide.
        PBCache.setFirstAppValue(false)
        assertEquals(LoginActivity::class.java.name, next(launch()).component!!.className)
        val wrong = login("10001", "000000")
        waitFor("the server's message") { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        // A wrong password only shows the server's message; the login screen stays open.
        assertFalse(wrong.isFinishing)

        val right = login("10001", "123456")
        waitFor("home") { right.isFinishing }
        assertEquals("ucux.app.v4.activitys.home.HomeActivity", next(right).component!!.className)
        // The account 10001 signs in as uid 1.
        assertEquals(1L, AppDataCache.instance().uid)

        // after an upgrade, login opens with the stored credentials
        RuntimeEnvironment.getApplication().getSharedPreferences("pb_xml", 0).edit().putString("app_version", "3.0.0").commit()
        // A stored app_version older than the installed version makes the launcher open login with
        // extra_type 3.
        val upgraded = next(launch())
        assertEquals(3, upgraded.getIntExtra("extra_type", 0))
        val prefilled = Robolectric.buildActivity(LoginActivity::class.java, upgraded).setup().get()
        assertEquals("10001", prefilled.findViewById<EditText>(R.id.et_user_code).text.toString())
        // The password must not appear as plain text in either preference file, yet the prefilled
        // login below still succeeds.
        assertFalse(listOf("pb_xml", "user_cache_1").any { app.getSharedPreferences(it, 0).all.toString().contains("123456") })
        prefilled.findViewById<android.view.View>(R.id.btn_login).performClick()
        waitFor("home") { prefilled.isFinishing }

        // With a matching version and a fresh session, the launcher goes straight home.
        assertEquals("ucux.app.v4.activitys.home.HomeActivity", next(launch()).component!!.className)

        // 4.0.9 to 4.0.10 is an upgrade too
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "4.0.10"
        // Installed 4.0.10 against stored 4.0.9 checks that versions are compared part by part as
        // numbers; compared as plain strings, 4.0.10 would sort before 4.0.9.
        app.getSharedPreferences("pb_xml", 0).edit().putString("app_version", "4.0.9").commit()
        assertEquals(3, next(launch()).getIntExtra("extra_type", 0))

        RuntimeEnvironment.getApplication().getSharedPreferences("user_xml_1", 0).edit()
                .putLong("last_login_date", System.currentTimeMillis() - 6 * 24 * 3600 * 1000L).commit()
        // A last login six days back expires the session: the launcher shows a toast and routes to
        // login.
        val expired = next(launch())
        assertEquals("由于您长时间未使用程序，请重新登陆。", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, expired.component!!.className)
    }
}
