/*
 * Checks under Robolectric what application startup leaves in place. The skin manager resolves the
 * primary colour to the same value as the app resources, and the app name and URI scheme are set
 * in config. The UXAPP debug line is logged only after the application is flagged debuggable and
 * onCreate runs again.
 */
package ucux.app

import android.content.pm.ApplicationInfo
import android.support.v4.content.ContextCompat
import easy.skin.SkinManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import ucux.lib.config.AppConfig
import ucux.lib.config.UriConfig

/** What the start through App, UXApp, FrameApp, LibApp and MSApp sets going. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theStartSetsUpTheSkinsTheLoggerAndTheConfig() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(ContextCompat.getColor(app, R.color.skin_color_primary), SkinManager.getInstance().resourceManager.getColor("skin_color_primary"))
        assertEquals(listOf("校园社区", "ucux://"), listOf(AppConfig.APP_NAME, UriConfig.SCHEMA))

        // only a debuggable build logs
        assertEquals(listOf(false, 0), listOf(AppConfig.isDebuggable, ShadowLog.getLogsForTag("UXAPP").size))
        // Setting FLAG_DEBUGGABLE and calling onCreate a second time reruns startup as a
        // debuggable build, so exactly one debug-mode entry is expected.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        app.onCreate()
        assertEquals(listOf("[UXAPP-DEBUG MODE]:true"), ShadowLog.getLogsForTag("UXAPP").map { it.msg })
    }
}
