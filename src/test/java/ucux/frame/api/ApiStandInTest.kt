/*
 * Each test signs in through TestSession first, then calls BaseApi and PublicApi in sequence, so
 * each call finishes, or throws, before the next one starts. Assertions read either the emitted
 * values or the JSON collections returned by stub(name). Several of them look at the last element,
 * or at an index taken before the call, to find the record that call appended. Group 11 and its
 * preexisting folder 21 come from the stub's seeded data.
 */
package ucux.frame.api

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable
import ucux.app.TestSession
import ucux.app.TestSession.stub
import ucux.app.biz.PushBiz
import ucux.entity.common.BasePushMsg
import ucux.entity.common.fileshare.Folder
import ucux.entity.common.fileshare.GroupFile
import ucux.frame.bean.AppLog

/** The API facades against the back-end stand-in: what they return, what the server stores. */
@RunWith(RobolectricTestRunner::class)
class ApiStandInTest {

    @Before
    fun signIn() = TestSession.login()

    /**
     * Blocks until the first emission. An Observable that completes empty or errors makes
     * toBlocking().first() throw, failing the test.
     */
    private fun <T> Observable<T>.get(): T = toBlocking().first()

    @Test
    fun aNewUserRegistersInTheRegionOfTheirPhoneAndANewDeviceSignsInBySms() {
        val region = BaseApi.getRegionByTel("13912345678").get()
        BaseApi.register("13912345678", "8888", "王芳", 2, "abc123", region.RID).get()
        // The new user is taken as the last entry of the users collection, so registration is
        // expected to append.
        val user = stub("users").getJSONObject(stub("users").size - 1)
        assertEquals(listOf("王芳", region.RID), listOf(user["Name"], user.getLong("RID")))
        assertEquals(user.getLong("UID"), BaseApi.getAccessToken("13912345678", "abc123").get().uid)

        BaseApi.getFirstDevVerifyCode("10002", "device-2").get()
        // For account "10002" on a new device, a verify-code request followed by the token request
        // with code "8888" is expected to yield uid 2.
        assertEquals(2L, BaseApi.getFirstDevAccessToken("10002", "", "8888").get().uid)
    }

    @Test
    fun systemMessagesAreReadAndDeletedAndPushesAreBoundAndPulled() {
        val messages = BaseApi.getSysMsgSysAsync().get()
        assertEquals(listOf("欢迎使用", "您的账号已在新设备登录"), messages.map { it.Content })
        BaseApi.delSysMsgAsync(messages[0].SysMsgID).get()
        assertEquals(listOf(messages[1].SysMsgID), BaseApi.getSysMsgSysAsync().get().map { it.SysMsgID })

        BaseApi.pushBindAsync(true, "xg-1").get()
        assertEquals("xg-1", stub("users").getJSONObject(0)["PushUID"])

        // doPushTask reports through a callback that may run off the test thread, so results pass
        // through a blocking queue polled with a five-second limit.
        val pulled = LinkedBlockingQueue<List<BasePushMsg>>()
        PushBiz.instance().doPushTask(true) { pulled.put(it) }
        assertEquals(listOf("明天上午家长会", "请查收本周作业"), pulled.poll(5, TimeUnit.SECONDS)!!.map { it.Msg })
        // The second pull, with false, must deliver an empty list rather than nothing: poll
        // returns null on timeout, and null would fail the equality.
        PushBiz.instance().doPushTask(false) { pulled.put(it) }
        assertEquals(emptyList<BasePushMsg>(), pulled.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun theUpdateCheckAPagePreviewAndAClientLog() {
        assertEquals("3.0.0", BaseApi.getUpdateVersAsync().get().verName)
        assertEquals("开学通知", BaseApi.getUrlWebPageContentAsync("http://www.app.example/news/1").get().Title)
        BaseApi.setAppLogsAsync(AppLog().apply { Content = "启动失败" }).get()
        assertEquals("启动失败", stub("appLogs").getJSONObject(stub("appLogs").size - 1)["Content"])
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
        // After the created folder is removed, only folder 21 remains for group 11.
        assertEquals(listOf(21L), PublicApi.getGroupFoldersAsync(11).get().map { it.FolderID })
    }

    @Test
    fun theGroupSkinTheUserGroupsAPayOrderSignAndASubAppVersion() {
        assertEquals("http://h5.app.example/skin/11.zip", PublicApi.getSkinPackByGidApi(11).get().Url)
        assertEquals(listOf(11L, 12L), PublicApi.getUFGroupsByUIDAsync().get().map { it.GID })
        assertEquals("partner=ux&order=9001&sign=stub", PublicApi.getPayOrderSignAsync(9001).get().Sign)
        assertEquals("1.2.0", PublicApi.getApkVersAsync(7).get().verName)
    }
}
