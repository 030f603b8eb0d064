package ucux.frame.api

import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable
import stubserver.StubServer
import ucux.entity.common.fileshare.Folder
import ucux.entity.common.fileshare.GroupFile
import ucux.entity.homework.Explain
import ucux.frame.biz.AppSdBiz
import ucux.frame.biz.SessionBiz
import ucux.mgr.cache.AppDataCache

/** The API facades against the back-end stand-in (N1, N2, N5-N8). */
@RunWith(RobolectricTestRunner::class)
class ApiStandInTest {

    @Before
    fun startServer() {
        StubServer.start()
    }

    private fun <T> Observable<T>.get(): T = toBlocking().first()

    private fun errorOf(call: Observable<*>): String? =
        try { call.get(); null } catch (e: RuntimeException) { e.cause?.message }

    private fun login() = BaseApi.getAccessToken("10001", "123456").get()

    @Test
    fun loginChecksTheStoredPassword() {
        val token = login()
        assertEquals(1L, token.uid)
        assertTrue(token.token.isNotEmpty())
        assertEquals("用户名或密码错误", errorOf(BaseApi.getAccessToken("10001", "12345")))
        assertEquals("110000", BaseApi.getRegionByTel("13812345678").get().RID.toString())
    }

    @Test
    fun anUploadIsServedBack() {
        AppDataCache.instance().setAccessToken(login())
        val bytes = byteArrayOf(0, 1, 2, -1, 13, 10, 65)
        val attachment = BaseApi.uploadPictureAsync("Fblog", "a.jpg", bytes).get()
        assertArrayEquals(bytes, URL(attachment.Url).readBytes())
    }

    @Test
    fun groupFilesAreAddedListedRenamedAndRemoved() {
        val folder = PublicApi.addFolderAsync(Folder().apply { PID = 11; Name = "作业" }).get()
        PublicApi.addGroupFiles(11, folder.FolderID, listOf(GroupFile().apply { Name = "a.txt" })).get()
        val file = PublicApi.getGroupFiles(11, folder.FolderID, 20, 1).get().ViewModelList.single()
        assertEquals("a.txt", file.Name)
        PublicApi.renameGroupFile(file.GFID, "b.txt").get()
        assertEquals(listOf("b.txt"), PublicApi.getSearchFileAsync(folder.FolderID, "b.", false).get().ViewModelList.map { it.Name })
        PublicApi.removeGroupFiles(listOf(file.GFID)).get()
        assertEquals(0, PublicApi.getGroupFiles(11, folder.FolderID, 20, 1).get().TotalCount)
        PublicApi.removeFolderAsync(folder.FolderID).get()
        assertEquals(listOf(21L), PublicApi.getGroupFoldersAsync(11).get().map { it.FolderID })
    }

    @Test
    fun theOpeningAdIsAnonymousOrForTheUser() {
        assertEquals(listOf(1L), PublicApi.getOpeningAD().get().map { it.ADID })
        assertEquals(listOf(1L, 2L), PublicApi.getLogonOpeningAD(login().token).get().map { it.ADID })
        assertEquals("登录已过期，请重新登录", errorOf(PublicApi.getLogonOpeningAD("none")))
    }

    @Test
    fun cloudMessagesAreListedThenDeleted() {
        AppDataCache.instance().setAccessToken(login())
        SessionBiz.updateCloudSdsFromServer().get()
        assertEquals("学校通知", AppSdBiz.queryAppSdDB(101)!!.Title)
        val messages = SessionApi.getCloudSDMsgs(101).get()
        assertEquals(listOf(1L, 2L), messages.map { it.CloudMsgID })
        SessionApi.delCloudSDMsg(101, 2).get()
        assertTrue(SessionApi.getCloudSDMsgs(101).get().isEmpty())
    }

    @Test
    fun homeworkIsReadAndAdoptedByItsOwnerOnly() {
        AppDataCache.instance().setUserCode("10002")
        assertEquals("无权查看此作业", errorOf(HomeworkApi.getHomeworkDetail(5)))
        AppDataCache.instance().setUserCode("10001")
        val tokenid = BaseApi.getDesEncrypt("10001").get()
        assertNotEquals("10001", tokenid)
        assertEquals(listOf(51L, 52L), HomeworkApi.getHomeworkDetail(5).get().pagelist[0].checkpointlist.map { it.pointid })
        HomeworkApi.adoptHomework(5, 4.5f, "懂了", 1).get()
        assertEquals("作业已处理", errorOf(HomeworkApi.refuseHomework(5, "还是不懂")))
    }

    @Test
    fun aFollowUpQuestionCarriesItsVoice() {
        AppDataCache.instance().setUserCode("10001")
        assertEquals("讲解不清楚", HomeworkApi.getFeedbackReasons().get()[0].content)
        val voice = File.createTempFile("ask", ".amr").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        val ask = Explain().apply { checkpointid = 52; explaintype = 2; coordinate = "0.1,0.1"; sndLocalpath = voice.path }
        HomeworkApi.appendHomeworkAsk(52, listOf(ask)).get()
        val sent = HomeworkApi.getHomeworkExplain(52).get().explainlist.last()
        assertArrayEquals(byteArrayOf(7, 8, 9), URL(sent.sndpath).readBytes())
    }
}
