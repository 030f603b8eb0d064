/*
 * Checks session and ad logic against the local database. mergeAppSd folds a stored session's
 * unread count and text into the copy from the server. updateCloudSdsFromServer makes the local
 * cloud sessions match the server list. queryADList returns one type's ads by SNO, optionally only
 * those still valid.
 */
package ucux.frame.biz

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ucux.app.TestSession
import ucux.entity.common.AD
import ucux.entity.session.sd.AppSD
import ucux.enums.ADType
import ucux.mgr.db.DBManager
import java.util.Date
import ucux.enums.SDType

@RunWith(RobolectricTestRunner::class)
class SessionBizTest {

    private fun sd(id: Long, type: SDType, unread: Int, text: String?) =
            AppSD().apply { sdid = id; sdType = type.value; unReadCnt = unread; desc = text }

    @Test
    fun aServerSessionKeepsTheLocalUnreadCountAndText() {
        AppSdBiz.saveAppSdDB(sd(5, SDType.PM, 3, "上一条消息"))
        val fromServer = sd(5, SDType.PM, 0, null)
        // Stored text survives when the incoming text is null. With a stored unread count of 3 and
        // an argument of 1, the merged count is 4.
        AppSdBiz.mergeAppSd(fromServer, 1)
        assertEquals(4, fromServer.unReadCnt)
        assertEquals("上一条消息", fromServer.desc)

        val newInfo = sd(6, SDType.Info, 0, null)
        AppSdBiz.mergeAppSd(newInfo)
        // A session with no stored row and no text gets NONE_RECENT_MESSAGE as its text.
        assertEquals(AppSdBiz.NONE_RECENT_MESSAGE, newInfo.desc)
    }

    @Test
    fun theCloudSessionListFollowsTheServer() {
        TestSession.login()
        AppSdBiz.saveAppSdDB(sd(999, SDType.CloudCustom, 1, "已停用的号"))
        AppSdBiz.saveAppSdDB(sd(101, SDType.CloudCustom, 7, "本地消息"))

        // Session 999 is not on the server and is deleted. Session 101 keeps its local unread
        // count of 7. Session 102 exists only on the server and is added with its title.
        SessionBiz.updateCloudSdsFromServer().toBlocking().first()
        assertNull(AppSdBiz.queryAppSdDB(999))
        assertEquals(7, AppSdBiz.queryAppSdDB(101)!!.unReadCnt)
        assertEquals("教育局", AppSdBiz.queryAppSdDB(102)!!.title)
    }

    @Test
    fun adsOfATypeComeBySnoAndOnlyWhileValid() {
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        fun ad(id: Long, sno: Int, endsIn: Long) = AD().apply {
            ADID = id; TypeID = ADType.UXTop.value; SNO = sno; Start = Date(now - day); End = Date(now + endsIn)
        }
        DBManager.instance().daoSession.adDao.insertOrReplaceInTx(listOf(ad(1, 2, day), ad(2, 1, day), ad(3, 0, -1000)))
        // Ad 3 ended a second ago, so the default query drops it, and the rest come in ascending
        // SNO order: ad 2 (SNO 1) before ad 1 (SNO 2). Passing false keeps the expired ad, whose
        // SNO 0 puts it first.
        assertEquals(listOf(2L, 1L), PublicBiz.queryADList(ADType.UXTop)!!.map { it.ADID })
        assertEquals(listOf(3L, 2L, 1L), PublicBiz.queryADList(ADType.UXTop, false)!!.map { it.ADID })
    }
}
