/*
 * Robolectric tests of the session cache: saveCache writes token, user code and environment, and
 * loadCache reads them back, returning a status code for whether a login holds. The environment
 * picks the API URLs and, with the uid, the database name.
 */
package ucux.mgr.cache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ucux.entity.base.AccessToken
import ucux.lib.env.AppEnvBase
import ucux.lib.env.AppEnvType

/** The session cache and the environment it takes. */
@RunWith(RobolectricTestRunner::class)
class AppDataCacheTest {

    @Test
    fun savesAndReloadsASessionUntilItExpires() {
        val cache = AppDataCache.instance()
        // -1 means nothing is saved.
        assertEquals(-1, cache.loadCache())
        assertFalse(cache.isLogin)

        cache.setAppEnv(AppEnvBase.instance(AppEnvType.DEV))
        cache.setAccessToken(AccessToken().apply { token = "tk"; uid = 42 })
        cache.setUserCode("10001")
        cache.saveCache()
        // loadCache also checks this per-user date, kept in user_xml_42 under last_login_date.
        UserCache.setLastLoginDate(42)

        assertEquals(100, cache.loadCache())
        assertTrue(cache.isLogin)
        assertEquals("tk", cache.token)
        assertEquals("10001", cache.userCode)
        assertEquals(AppEnvType.DEV, cache.appEnvType)
        assertEquals("ux_db_dev_42", cache.dbName)

        val sixDaysAgo = System.currentTimeMillis() - 6 * 24 * 3600 * 1000L
        RuntimeEnvironment.getApplication().getSharedPreferences("user_xml_42", 0).edit().putLong("last_login_date", sixDaysAgo).commit()
        // A last login six days back already counts as expired.
        assertEquals(-404, cache.loadCache())
        assertFalse(cache.isLogin)

        cache.logout()
        assertEquals(-1, cache.loadCache())
    }

    @Test
    fun aStoredTestEnvironmentGivesTheTestUrlsAndDatabase() {
        PBCache.setLastLoginAppEnv(AppEnvType.TEST)
        PBCache.setLastLoginUID(42)
        val cache = AppDataCache.instance()
        // An environment and uid in PBCache without a token give -2, yet still set the TEST URLs.
        assertEquals(-2, cache.loadCache())
        assertEquals("https://apitest.app.example/", cache.baseUrl)
        assertEquals("https://apitest.app.example/sns/v3", cache.snsPreUrl)
        cache.setAccessToken(AccessToken().apply { uid = 42 })
        assertEquals("ux_db_test_42", cache.dbName)
    }
}
