/*
 * Tests SDBiz and OtherBiz against rows seeded straight into the signed-in user's greenDAO tables
 * and against dictionaries fetched from StubServer. The group roles checked through ContactsBiz
 * come from one such fetch. Server-backed sync calls go through blocking, which runs them on a
 * worker thread while the main looper keeps turning. Their results are delivered on that looper,
 * so a call made on the test thread would keep the looper from delivering them.
 */
package ucux.app.biz

import java.util.Calendar
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ucux.app.TestSession
import ucux.app.TestSession.waitFor
import ucux.entity.common.StringTable
import ucux.entity.session.sd.AppSD
import ucux.enums.MPFollowStatus
import ucux.enums.SDType
import ucux.enums.StrTableType
import ucux.enums.ValueListType
import ucux.lib.UxException
import ucux.mgr.db.DBManager

/** The session and dictionary helpers: SDBiz, OtherBiz and the group roles they read. */
@RunWith(RobolectricTestRunner::class)
class BizRulesTest {
    private val db get() = DBManager.instance().daoSession

    @Before
    fun signIn() = TestSession.login()

    /** Runs a blocking call off the main thread while the main looper runs (its results are delivered there). */
    private fun <T> blocking(call: () -> T): T {
        // Result carries either the value or the exception, so a worker failure is rethrown here
        // by getOrThrow. Null means the call has not finished.
        var result: Result<T>? = null
        thread { result = runCatching(call) }
        waitFor { result != null }
        return result!!.getOrThrow()
    }

    /**
     * follow defaults to 0; the MP rows pass a follow status.
     */
    private fun sd(id: Long, type: SDType, bid: Long, follow: Int = 0) =
            AppSD(id, type.value, bid, "会话$id", null, null, 0, 0, 0, follow)

    @Test
    fun sessionsAreQueriedByTheirTypeNumberAndByWhatTheUserMaySend() {
        db.appSDDao.deleteAll()
        db.appSDDao.insertInTx(sd(1, SDType.Info, 11), sd(2, SDType.Info, 12), sd(3, SDType.MP, 0, MPFollowStatus.FollowBySys.value),
                sd(4, SDType.PM, 0), sd(5, SDType.MP, 0, MPFollowStatus.FollowBySelf.value))
        // Only session 3 qualifies: the MP session with FollowBySys, not the self-followed 5.
        assertEquals(listOf(3L), SDBiz.getMsgAppSDs().map { it.SDID })
        assertEquals(listOf(3L, 4L, 5L), SDBiz.getPMGroupSds().map { it.SDID }.sorted())
        // Leaving out MP sessions leaves only the PM session 4.
        assertEquals(listOf(4L), SDBiz.getPMGroupSdsWithoutMP().map { it.SDID })
        assertEquals(2L, SDBiz.getAppSDByGid(12).SDID)

        // Stores the group roles from the server. After this the user manages group 11 but not
        // group 12.
        blocking { OtherBiz.getGroupPermissionSync() }
        assertTrue(ContactsBiz.isGroupManager(11))
        assertFalse(ContactsBiz.isGroupManager(12))
        assertEquals(listOf(1L, 2L), SDBiz.getAppSdListCanSend(1).map { it.SDID })
        // For 1 both Info sessions come back; for 11 only the one bound to group 12.
        assertEquals(listOf(2L), SDBiz.getAppSdListCanSend(11).map { it.SDID })
        // An unhandled command is refused with a UxException whose message names it.
        val refused = assertThrows(UxException::class.java) { SDBiz.handleMessageCmd(RuntimeEnvironment.getApplication(), 3, "x") }
        assertEquals("未能正确处理此操作:x", refused.message)
    }

    @Test
    fun gradesAreThisYearsDownTo2000AndSubjectsKeepOneRowPerValue() {
        val grades = OtherBiz.getValueListApiModelsLocal(ValueListType.Grade)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Grades run from this year Y down to 2000 inclusive, so there are Y − 1999 entries.
        assertEquals(year - 1999, grades.size)
        assertEquals("${year}级", grades.first().name)
        assertEquals(2000, grades.last().`val`)

        db.stringTableDao.deleteAll()
        OtherBiz.saveSubject(StringTable(null, StrTableType.Subject.value, "数学"))
        // A repeated value keeps one row, and the most recently saved value comes first.
        OtherBiz.saveSubject(StringTable(null, StrTableType.Subject.value, "数学"))
        OtherBiz.saveSubject(StringTable(null, StrTableType.Subject.value, "语文"))
        assertEquals(listOf("语文", "数学"), OtherBiz.getSubjects().map { it.`val` })
    }

    @Test
    fun dictionariesComeFromTheServerAndReplaceTheStoredOnes() {
        assertEquals(listOf("语文"), blocking { OtherBiz.getValueListSync() }.map { it.name })
        blocking { OtherBiz.getGroupTypesSync() }
        // Once the types are stored, group type (1, 1) has level 1.
        assertEquals(1.toShort(), OtherBiz.getGroupType(1, 1).level)
        assertEquals(2, blocking { OtherBiz.getMemberTypesSync() }.size)
        assertEquals(2L, OtherBiz.getMemberTypesCount(1))
        // Of the two member types for group type 1, only type 1 remains.
        assertEquals(listOf(1), OtherBiz.getMemberTypesNoTeacher(1).map { it.mTypeID })
    }
}
