package ucux.lib.env

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppEnvBaseTest {

    @Test
    fun eachTypeGivesItsOwnEnvironment() {
        val dev = AppEnvBase.instance(AppEnvType.DEV)
        val test = AppEnvBase.instance(AppEnvType.TEST)
        val prd = AppEnvBase.instance(AppEnvType.PRD)
        assertEquals(AppEnvType.DEV, dev.envType)
        assertEquals("http://apidev.app.example/", dev.baseUrl)
        assertEquals("http://apidev.app.example/sns/v3", dev.snsPreUrl)
        assertEquals("ux_db_dev_", dev.dbNamePre)
        assertEquals(AppEnvType.TEST, test.envType)
        assertEquals("ux_db_test_", test.dbNamePre)
        assertEquals(AppEnvType.PRD, prd.envType)
        assertEquals("https://api.app.example/", prd.baseUrl)
        assertEquals("https://api.app.example/public/v3", prd.publicPreUrl)
        assertEquals("", prd.desc)
        assertEquals(AppEnvType.PRD, AppEnvType.valueOf(99))
    }
}
