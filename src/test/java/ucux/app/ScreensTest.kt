/*
 * Exercises individual screens against StubServer, with TestSession.login signing in before each
 * test. Local rows are seeded through the live greenDAO session, and TestSession helpers read
 * texts, click by label and wait on the main looper. Each test builds activities through
 * Robolectric and drives them as a user would. It then checks the screen, the stored rows,
 * StubServer's tables or the activity's result. Server-backed screens are checked through waitFor,
 * because their results are delivered on the main looper.
 */
package ucux.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import self.lucio.component.ui.sticklistview.StickyListHeadersListView
import stubserver.StubServer
import ucux.app.TestSession.click
import ucux.app.TestSession.stub
import ucux.app.TestSession.texts
import ucux.app.TestSession.waitFor
import ucux.app.activitys.ShowVideoActivity
import ucux.app.activitys.StringReturnActivity
import ucux.app.activitys.SubAppListActivity
import ucux.app.activitys.SurfaceVideoView
import ucux.app.activitys.PlainActivity
import ucux.app.browser.v2.InnerBrowserActivity
import ucux.app.biz.DraftBoxBiz
import ucux.app.circle.RoomFollowedListActivity
import ucux.app.circle.TopicSendService
import ucux.app.contact.SelectContactActivity
import ucux.app.hxchat.Utils
import ucux.app.info.send.InfoSendActivity
import ucux.app.managers.uri.UriResolver
import ucux.app.v4.activitys.session.CloudSdMessageActivity
import ucux.entity.common.ExtPlugin
import ucux.entity.common.PlugScense
import ucux.entity.common.SubApp
import ucux.entity.relation.contact.GroupPermission
import ucux.entity.relation.contact.UserFriend
import ucux.entity.session.sd.AppSD
import ucux.frame.api.BaseApi
import ucux.frame.biz.AppSdBiz
import ucux.frame.biz.SessionBiz
import ucux.lib.config.UriConfig
import ucux.mgr.db.DBManager

/** The other app screens against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access goes through DBManager, which reopens the database if its name
     * changed since login.
     */
    private val db get() = DBManager.instance().daoSession

    @Before
    fun signIn() = TestSession.login()

    /**
     * Renders every adapter position into a fresh row view and keeps its visible texts, so a list
     * reads like [["校园通知"], ["旧应用"]].
     */
    private fun rows(list: ListView) = (0 until list.adapter.count).map { texts(list.adapter.getView(it, null, list)) }

    /**
     * Starts whichever activity the intent's component names, so intents captured from another
     * screen can be replayed as they are; T must match that class.
     */
    private fun <T : Activity> start(intent: Intent) = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * Records every value posted on the shared default bus with tag GROUP_SUBAPP_CHANGED. It must
     * be registered before the event and unregistered afterwards.
     */
    class Catcher {
        val got = mutableListOf<Any>()

        @Subscriber(tag = "GROUP_SUBAPP_CHANGED")
        fun onChanged(value: Any) {
            got.add(value)
        }
    }

    @Test
    fun aLocalVideoPlaysAndPausesWithTheScreen() {
        val file = File(ctx.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        // A 16-byte file is enough, because ShadowMediaPlayer is given the media info (5000 ms)
        // for this path and nothing is decoded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(5000, 0))
        val controller = Robolectric.buildActivity(ShowVideoActivity::class.java, ShowVideoActivity.newIntent(ctx, file.path, null, 0, null)).setup()
        val video = controller.get().findViewById<SurfaceVideoView>(R.id.surface_view)
        waitFor { video.isPlaying }
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.ct_lyout).visibility)
        // Pausing the activity must show the play-status icon, and resuming must make the video
        // play again.
        controller.pause()
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.iv_play_status).visibility)
        controller.resume()
        assertTrue(video.isPlaying)
    }

    @Test
    fun aRemoteVideoIsDownloadedAfterTheWifiQuestion() {
        val bytes = ByteArray(40000) { it.toByte() }
        // Uploads through the app API, so StubServer holds a 40000-byte file at the returned URL.
        val url = BaseApi.uploadPictureAsync("Chat", "v.mp4", bytes).toBlocking().first().Url
        val local = Utils.createVideoLocalPath(ctx, url)!!
        // Removes any earlier copy, so the screen has to download the file.
        File(local).delete()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), ShadowMediaPlayer.MediaInfo(5000, 0))
        val a = Robolectric.buildActivity(ShowVideoActivity::class.java, ShowVideoActivity.newIntent(ctx, null, url, 40000, "s")).setup().get()
        val question = ShadowDialog.getLatestDialog()
        // The question shows the size passed to newIntent: 40000 / 1024 = 39.0625, shown as
        // 39.06KB.
        assertTrue(texts(question.window!!.decorView).any { it.contains("39.06KB") })
        click(question.window!!.decorView, "确定")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.loading_layout).visibility)
        waitFor { a.findViewById<SurfaceVideoView>(R.id.surface_view).isPlaying }
        assertEquals(40000L, File(local).length())
        assertEquals(View.GONE, a.findViewById<View>(R.id.loading_layout).visibility)
        // Once the download finishes, loadingPaths is empty, so the path is not left marked as in
        // progress.
        assertTrue(ShowVideoActivity.loadingPaths.isEmpty())
    }

    @Test
    fun aFailedVideoDownloadSaysSoAndDropsTheLoading() {
        // StubServer.start() serves here as the URL prefix, and the test expects this
        // never-uploaded path to answer 404.
        val a = Robolectric.buildActivity(ShowVideoActivity::class.java, ShowVideoActivity.newIntent(ctx, null, StubServer.start() + "/files/0/gone.mp4", 0, null)).setup().get()
        click(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        waitFor { a.findViewById<View>(R.id.loading_layout).visibility == View.GONE }
        // The failure toast includes the HTTP status, and the loading layer is hidden here as
        // well.
        assertEquals("视频下载失败：HTTP 404", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theStringScreenHidesOkWhileEmptyAndReturnsTheText() {
        // EXTRA_OK labels the confirm button navMore. The title is passed by its literal key.
        val intent = Intent(ctx, StringReturnActivity::class.java).putExtra("extra_title", "昵称").putExtra(StringReturnActivity.EXTRA_OK, "保存")
        val a = start<StringReturnActivity>(intent)
        val ok = a.findViewById<TextView>(R.id.navMore)
        // The confirm button stays hidden while the input is empty, unless EXTRA_CAN_EMPTY is set.
        assertEquals(View.GONE, ok.visibility)
        a.findViewById<EditText>(R.id.inputETxt).setText("小明")
        assertEquals(View.VISIBLE, ok.visibility)
        ok.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("小明", shadowOf(a).resultIntent.getStringExtra("extra_string"))

        // The same intent plus EXTRA_CAN_EMPTY, so confirming empty input returns an empty string.
        val empty = start<StringReturnActivity>(intent.putExtra(StringReturnActivity.EXTRA_CAN_EMPTY, true))
        empty.findViewById<View>(R.id.navMore).performClick()
        assertEquals("", shadowOf(empty).resultIntent.getStringExtra("extra_string"))
    }

    @Test
    fun subAppsShowLocalThenServerAndASwipeDeleteIsPostedOnFinish() {
        db.subAppDao.deleteAll()
        // Two local sub-apps and one permission row for group 11, so the screen has something to
        // list before the server answers.
        db.subAppDao.insertInTx(SubApp(51, 1, false, 0, "校园通知", null, null), SubApp(54, 2, false, 0, "旧应用", null, null))
        db.groupPermissionDao.deleteAll()
        db.groupPermissionDao.insert(GroupPermission(null, 11, 1))
        val catcher = Catcher().also { EventBus.getDefault().register(it) }
        // Only create() at first: the local rows must already be listed before start and resume
        // bring the server's list.
        val screen = Robolectric.buildActivity(SubAppListActivity::class.java, Intent(ctx, SubAppListActivity::class.java).putExtra("extra_data", 11L)).create()
        val a = screen.get()
        val list = a.findViewById<ListView>(R.id.listView)
        assertEquals(listOf(listOf("校园通知"), listOf("旧应用")), rows(list))
        screen.start().resume().visible()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.navMore).visibility)
        // The server's list replaces the local one. 旧应用 disappears and two server apps arrive,
        // three rows in all.
        waitFor { rows(list).size == 3 }
        assertEquals(listOf("校园通知", "成绩查询", "食堂菜单"), rows(list).flatten())

        val menu = ArrayList<View>()
        // The swipe-menu item is found by its content description, swipe_menu_0, on a freshly
        // rendered view of row 1.
        list.adapter.getView(1, null, list).findViewsWithText(menu, "swipe_menu_0", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        menu.single().performClick()
        assertEquals(listOf("校园通知", "食堂菜单"), rows(list).flatten())
        // The delete reaches the server, whose userSubApps table then holds two entries.
        waitFor { stub("userSubApps").size == 2 }
        a.findViewById<View>(R.id.navBack).performClick()
        // Leaving the screen posts GROUP_SUBAPP_CHANGED once, with the value 68.
        waitFor { catcher.got == listOf<Any>(68) }
        EventBus.getDefault().unregister(catcher)
    }

    @Test
    fun roomMembersAreIndexedAZAndAddedThroughThePicker() {
        db.userFriendDao.deleteAll()
        // One local friend. After the picker adds it, the room has three members.
        db.userFriendDao.insert(UserFriend(2, "李明家长", null))
        val room = start<RoomFollowedListActivity>(Intent(ctx, RoomFollowedListActivity::class.java).putExtra("EXTRA_PRIMARY", 31L).putExtra("extra_boolean", true))
        val list = room.findViewById<StickyListHeadersListView>(R.id.list_view).wrappedList
        // Each A–Z section letter shows as its own text, so a row reads [letter, name].
        waitFor { rows(list) == listOf(listOf("W", "王芳"), listOf("Z", "张老师")) }

        room.findViewById<TextView>(R.id.navMore).performClick()
        // navMore opens the contact picker for a result. The captured request is then started as a
        // real activity.
        val request = shadowOf(room).nextStartedActivityForResult.intent
        val picker = start<SelectContactActivity>(request)
        picker.findViewById<ListView>(R.id.listView).setItemChecked(0, true)
        picker.findViewById<View>(R.id.navMore).performClick()
        waitFor { picker.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Robolectric does not pass results between activities, so the picker's OK is fed back to
        // the room by hand.
        shadowOf(room).receiveResult(request, Activity.RESULT_OK, null)
        waitFor { rows(list).size == 3 }
        // 李明家长 files under L, ahead of W and Z.
        assertEquals(listOf("L", "李明家长", "W", "王芳", "Z", "张老师"), rows(list).flatten())
        room.finish()
        // Finishing returns the member count, 3, in extra_data.
        assertEquals(3, shadowOf(room).resultIntent.getIntExtra("extra_data", 0))
    }

    /**
     * A real 40×30 PNG, so the sent image can later be checked for those dimensions.
     */
    private fun picture(name: String) = File(ctx.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun aCirclePostFromTheSendfblogLinkIsSentAndItsDraftRemoved() {
        val homework = start<InfoSendActivity>(Intent(ctx, InfoSendActivity::class.java).putExtra("extra_type", 11))
        // With extra_type 11 the form is titled 发作业 and shows the subject row, in contrast to the
        // circle form below.
        assertEquals("发作业", homework.findViewById<TextView>(R.id.navTitle).text)
        assertEquals(View.VISIBLE, homework.findViewById<View>(R.id.kemu_layout).visibility)
        val from = start<PlainActivity>(Intent(ctx, PlainActivity::class.java))
        // The sendfblog link is resolved from a plain activity. It carries roomid 31 and the
        // URL-encoded description, and it starts the send form.
        UriResolver.resolver(from, UriConfig.SCHEMA + "sendfblog?roomid=31&desc=" + URLEncoder.encode("今天春游", "UTF-8"))
        val a = start<InfoSendActivity>(shadowOf(from).nextStartedActivity)
        assertEquals("发圈子", a.findViewById<TextView>(R.id.navTitle).text)
        assertEquals(View.GONE, a.findViewById<View>(R.id.receive_layout).visibility)
        val grid = a.findViewById<AdapterView<*>>(R.id.img_grid)
        for (name in listOf("a.png", "b.png")) {
            // The last cell is the add cell. Each click starts a picker, and its result is a file
            // URI of a fresh PNG.
            grid.performItemClick(null, grid.adapter.count - 1, 0)
            val pick = shadowOf(a).nextStartedActivityForResult.intent
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture(name))))
        }
        assertEquals(View.VISIBLE, grid.visibility)
        // Two pictures plus the add cell.
        assertEquals(3, grid.adapter.count)
        // Deleting goes through the IMAGE_DELETE tag with the item's schemaPath, and the looper
        // must run to deliver it.
        EventBus.getDefault().post((grid.adapter.getItem(1) as ucux.frame.bean.ImageItem).schemaPath, "IMAGE_DELETE")
        shadowOf(getMainLooper()).idle()
        assertEquals(2, grid.adapter.count)

        a.findViewById<View>(R.id.navMore).performClick()
        assertTrue(a.isFinishing)
        // Robolectric only records started services, so the test creates TopicSendService and
        // delivers the start command itself.
        Robolectric.buildService(TopicSendService::class.java, shadowOf(a).nextStartedService).create().startCommand(0, 1)
        waitFor { ShadowToast.getTextOfLatestToast() == "发布成功。" }
        val topic = stub("topics").getJSONObject(0)
        // Cont is a JSON string inside the stored topic, so it is parsed a second time.
        val content = JSON.parseObject(topic.getString("Cont"))
        assertEquals("今天春游", content.getString("Desc"))
        // Only one image is left after the delete.
        assertEquals(1, content.getJSONArray("ImageList").size)
        val image = content.getJSONArray("ImageList").getJSONObject(0)
        assertTrue(image.getString("LUrl").startsWith(StubServer.start() + "/files/"))
        assertTrue(image.getString("ThumbImg").startsWith(StubServer.start() + "/files/"))
        // Width and height come from the 40×30 picture.
        assertEquals(listOf(40, 30), listOf(image["Width"], image["Height"]))
        // A successful send removes the topic draft.
        assertTrue(!DraftBoxBiz.hasTopicDraft())
    }

    @Test
    fun aPluginOpensOnAnAppVersionAboveItsMinimum() {
        // 4.0.10 must count as above the minimum 4.0.9, which holds part by part (10 > 9). A plain
        // string comparison would rank it below.
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).versionName = "4.0.10"
        db.extPluginDao.insertOrReplace(ExtPlugin(7, "投票", "", "4.0.9", 2, "http://h5.app.example/vote?contentjscall=GetVote", 1))
        // Links plugin 7 to Info_Hw, so its button shows on the form opened with extra_type 11.
        db.plugScenseDao.insert(PlugScense(null, "Info_Hw", 7))
        val a = start<InfoSendActivity>(Intent(ctx, InfoSendActivity::class.java).putExtra("extra_type", 11))
        a.findViewById<View>(R.id.extplugin_one).performClick()
        assertEquals(InnerBrowserActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun cloudMessagesAreSavedDeletedOnTheServerAndClearedHere() {
        db.cloudMsgDao.deleteAll()
        // Session 102 starts with 3 unread, and opening the screen must reset that.
        val sd = AppSD().apply { SDID = 102; SDType = 4; BID = 102; Title = "教育局"; UnReadCnt = 3 }
        AppSdBiz.saveAppSdDB(sd)
        val a = start<CloudSdMessageActivity>(CloudSdMessageActivity.newIntent(ctx, sd))
        val list = a.findViewById<ListView>(R.id.listView)
        waitFor { list.adapter.count == 2 }
        assertEquals(listOf("招生政策解读", "春季运动会"), rows(list).flatten())
        // The saved messages come back in the order 7, then 5.
        assertEquals(listOf(7L, 5L), SessionBiz.queryCloudMessagesDB().map { it.CloudMsgID })
        // Once shown, the messages of session 102 are removed from the server's cloudMsgs table.
        waitFor { stub("cloudMsgs").none { (it as JSONObject)["SDID"] == 102 } }
        assertEquals(0, AppSdBiz.queryAppSdDB(102)!!.UnReadCnt)

        list.performItemClick(null, 0, 0)
        assertTrue(shadowOf(a).nextStartedActivity.component!!.className.endsWith("InnerBrowserActivity"))
        val nav = a.findViewById<ViewGroup>(R.id.navBar)
        // The last child of the nav bar opens the menu that offers 清空.
        nav.getChildAt(nav.childCount - 1).performClick()
        click(ShadowDialog.getLatestDialog().window!!.decorView, "清空")
        // Clearing empties both the list and the stored messages.
        assertEquals(0, list.adapter.count)
        assertTrue(SessionBiz.queryCloudMessagesDB().isEmpty())
    }
}
