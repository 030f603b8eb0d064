/*
 * Checks that a DevOpenHelper database gets the full table set, that an AppSD row written through
 * a session's DAO is counted, and that upgrading from the previous schema version keeps every
 * table but leaves them all empty.
 */
package ucux.entity.dao

import org.greenrobot.greendao.database.Database
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ucux.entity.session.sd.AppSD

@RunWith(RobolectricTestRunner::class)
class DaoMasterTest {

    /**
     * Counts schema tables only: Android's android_metadata and SQLite's sqlite_sequence are left
     * out. use closes the cursor once the single count row is read.
     */
    private fun tableCount(db: Database): Int =
            db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata','sqlite_sequence')", null)
                    .use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun createsEveryTableAndTheDevHelperRecreatesThemEmptyOnUpgrade() {
        val helper = DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "dao_test")
        val db = helper.writableDb
        assertEquals(53, tableCount(db))
        val session = DaoMaster(db).newSession()
        session.appSDDao.insertOrReplace(AppSD().apply { sdid = 7; desc = "hello" })
        assertEquals(1, session.appSDDao.count())

        helper.onUpgrade(db, DaoMaster.SCHEMA_VERSION - 1, DaoMaster.SCHEMA_VERSION)
        assertEquals(53, tableCount(db))
        assertEquals(0, DaoMaster(db).newSession().appSDDao.count())
    }
}
