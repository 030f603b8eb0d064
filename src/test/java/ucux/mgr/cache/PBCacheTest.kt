package ucux.mgr.cache

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PBCacheTest {

    @Test
    fun firstRunLastsUntilItIsCleared() {
        assertTrue(PBCache.isFirstRunApp())
        PBCache.setFirstAppValue(false)
        assertFalse(PBCache.isFirstRunApp())
    }

    @Test
    fun aVersionIsNewUntilItIsWritten() {
        assertTrue(PBCache.isNewVersion(false))
        assertTrue(PBCache.isNewVersion(true))
        assertFalse(PBCache.isNewVersion(true))
        RuntimeEnvironment.getApplication().getSharedPreferences("pb_xml", 0).edit().putString("app_version", "3.0.1").commit()
        assertTrue(PBCache.isNewVersion(false))
    }
}
