package ucux.app

import area.share.AreaConfigImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ucux.lib.LibApp
import ucux.lib.config.AppConfig
import ucux.lib.config.UriConfig

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsThroughTheChainWithItsAreaConfig() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, App.instance())
        assertSame(app, UXApp.instance())
        assertSame(app, LibApp.instance().areaConfig)
        assertEquals(AreaConfigImpl.appName, AppConfig.APP_NAME)
        assertEquals(AreaConfigImpl.appUriSchema, UriConfig.SCHEMA)
        assertEquals(LibApp.instance().isDebuggable(), AppConfig.isDebuggable)
    }
}
