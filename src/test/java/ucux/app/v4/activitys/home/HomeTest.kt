/*
 * Checks HomeActivity's tab bar and the pages behind it under Robolectric, with TestSession.login
 * run before each test. Tests fill state by inserting rows through DBManager's DAO session or by
 * running DailyService. They then build the activity, click tab items in bar order and read the
 * shown fragment, its texts and the intents it starts. Tab fragments are tagged by position as a
 * number followed by a bar, with the first tab at 2|, and both shownFragment and the tag checks
 * rely on that scheme.
 */
package ucux.app.v4.activitys.home

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import easy.view.tab.EasyFragmentTabHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import self.lucio.component.ui.sticklistview.StickyListHeadersListView
import stubserver.StubServer
import ucux.app.R
import ucux.app.TestSession
import ucux.app.TestSession.click
import ucux.app.TestSession.texts
import ucux.app.TestSession.waitFor
import ucux.app.activitys.contact.ContactFragment
import ucux.app.biz.ContactsBiz
import ucux.app.services.daily.DailyService
import ucux.app.v4.activitys.entrance.LoginActivity
import ucux.app.v4.activitys.home.fragment.CircleFragment
import ucux.app.v4.activitys.home.fragment.DiscoverFragment
import ucux.app.v4.activitys.home.fragment.MsgFragment
import ucux.app.v4.activitys.session.CloudSdMessageActivity
import ucux.app.v4.activitys.user.mine.MineFragment
import ucux.app.v4.index.IndexFragment
import ucux.app.biz.BasePushMsgBiz
import ucux.app.biz.SubAppBiz
import ucux.entity.common.BasePushMsg
import ucux.entity.common.DraftBox
import ucux.entity.relation.contact.Groups
import ucux.entity.session.blog.Room
import ucux.entity.session.sd.AppSD
import ucux.mgr.cache.AppDataCache
import ucux.mgr.db.DBManager
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Read once, when the test instance is built.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() = TestSession.login()

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * The tab widget's children are the HomeTabItem views, one per tab, in bar order.
     */
    private fun bar(home: HomeActivity) = home.findViewById<ViewGroup>(android.R.id.tabs)

    private fun titles(home: HomeActivity) = (0 until bar(home).childCount).map { (bar(home).getChildAt(it) as HomeTabItem).textView.text.toString() }

    /**
     * The visible tab is the single fragment that is added and not detached; single throws if a
     * switch leaves two such fragments or none.
     */
    private fun shownFragment(home: FragmentActivity) =
            home.supportFragmentManager.fragments.single { it.isAdded && !it.isDetached }

    /** Runs DailyService's day task: the stand-in's tabs and found sub-apps are stored. */
    private fun runDailyService() {
        // Robolectric does not run started services, so the service is created and given one
        // command by hand.
        Robolectric.buildService(DailyService::class.java, Intent()).create().startCommand(0, 1)
        // The wait ends once TabManager has switched to the server's tabs and three sub-app
        // categories are stored.
        waitFor("the daily task") { TabManager.getInstance().isUseDynamicMethod && SubAppBiz.getFoundSubAppCategories().size == 3 }
    }

    @Test
    fun homeShowsTheFiveLocalTabsAndSwitchesBetweenThem() {
        val session = DBManager.instance().daoSession
        session.groupsDao.insert(Groups(11, "一年级(1)班", 112))
        // Seeds group 11 and a school session with 2 unread, which the contacts and messages pages
        // list below.
        session.appSDDao.insert(AppSD().apply { SDID = 101; SDType = 1; Title = "学校通知"; Desc = "下周一升旗"; UnReadCnt = 2 })
        val home = home()
        // With no server tabs, the bar shows five local tabs and opens on IndexFragment.
        assertEquals(listOf("首页", "通讯录", "圈子", "消息", "应用"), titles(home))
        assertEquals(IndexFragment::class.java, shownFragment(home).javaClass)
        val pages = listOf(ContactFragment::class.java, CircleFragment::class.java, MsgFragment::class.java, DiscoverFragment::class.java)
        pages.forEachIndexed { i, page ->
            bar(home).getChildAt(i + 1).performClick()
            waitFor("tab ${i + 1}") { true }
            assertEquals(page, shownFragment(home).javaClass)
            // Tab i+1 carries the tag i+3 followed by a bar, so the tabs clicked here run from 3|
            // to 6|.
            assertEquals("${i + 3}|", (home.findViewById<View>(android.R.id.tabhost) as EasyFragmentTabHost).currentTabTag)
            if (page == ContactFragment::class.java) assertEquals(listOf("群组", "    一年级(1)班"), texts(shownFragment(home).view!!.findViewById(R.id.list)))
            // The messages page shows the unread count beside the session title.
            if (page == MsgFragment::class.java) assertEquals(listOf("学校通知 (2)", "下周一升旗"), texts(shownFragment(home).view!!.findViewById(R.id.list)))
        }
        // Every visited page stays in the fragment manager under tags 2| to 6|, so switching tabs
        // hides pages rather than dropping them.
        assertEquals(5, (2..6).mapNotNull { home.supportFragmentManager.findFragmentByTag("$it|") }.size)
    }

    @Test
    fun signInBringsTheUsersDataToTheTabs() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_user_code).setText("10001")
        login.findViewById<EditText>(R.id.et_password).setText("123456")
        login.findViewById<View>(R.id.btn_login).performClick()
        // Peeking leaves the intent in the queue, so the next line can still take it to build
        // home.
        waitFor("the home screen") { shadowOf(login).peekNextStartedActivity() != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // Opening home starts DailyService, which the test then runs by hand.
        assertEquals(DailyService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        runDailyService()
        waitFor("the sub-apps on 首页") { home.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount == 3 }
        // The last broadcast carries the total unread count as badge_count 2.
        assertEquals(2, shadowOf(app).broadcastIntents.last().getIntExtra("badge_count", 0))
        bar(home).getChildAt(1).performClick()
        waitFor("contacts") { texts(home.findViewById(R.id.list)) == listOf("群组", "    一年级(1)班", "    语文教研组") }
        bar(home).getChildAt(3).performClick()
        val sessions = home.findViewById<ListView>(R.id.list)
        // Each row gives a title and a subtitle, so the six texts are three rows.
        waitFor("messages") { texts(sessions) == listOf("一年级(1)班", "暂未有新的消息", "语文教研组", "暂未有新的消息", "学校通知 (2)", "下周一升旗仪式") }
        sessions.performItemClick(sessions.getChildAt(2), 2, 0)
        // Position 2 is the school notice row, which opens its SD message screen.
        assertEquals(CloudSdMessageActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // NativeTabActivity with type 7 hosts the mine page alone, as the logout test below also
        // relies on.
        val mine = Robolectric.buildActivity(NativeTabActivity::class.java, NativeTabActivity.newIntent(app, 7)).setup().get()
        assertTrue(texts(mine.window.decorView).containsAll(listOf("张老师", "13800000001")))
        // Signing in also stored that the user manages group 11.
        assertTrue(ContactsBiz.isGroupManager(11))
    }

    @Test
    fun serverTabsBuildTheBarWithAMoreTab() {
        runDailyService()
        val home = home()
        // Once server tabs are stored, the bar keeps four of them and its last item becomes a more
        // tab.
        assertEquals(listOf("首页", "通讯录", "圈子", "消息", "更多"), titles(home))
        bar(home).getChildAt(4).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        assertEquals(listOf("应用", "我的", "校园网"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // The popup's listener is called through the shadow: item 1 opens the native mine page
        // with type 7, and item 2 opens the browser with that tab's URL.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(menu.getItem(1))
        val started = shadowOf(home).nextStartedActivity
        assertEquals(NativeTabActivity::class.java.name, started.component!!.className)
        assertEquals(7, started.getIntExtra("extra_type", 0))
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(menu.getItem(2))
        assertEquals("http://www.app.example/school", shadowOf(home).nextStartedActivity.getParcelableExtra<ucux.app.entity.InnerBrowserEntity>("extra_data")!!.homeUrl)
    }

    @Test
    fun circleTabListsFollowedAndRecommendedRoomsOnce() {
        val session = DBManager.instance().daoSession
        session.basePushMsgDao.insert(BasePushMsg(7, "{\"CommUName\":\"王老师\"}", BasePushMsgBiz.TYPE_FBLOG_COMMENT))
        // A stored comment push and a saved draft make the circle page show its draft tip and its
        // new-comment banner.
        session.draftBoxDao.insert(DraftBox(null, "{}", 2))
        val home = home()
        bar(home).getChildAt(2).performClick()
        val list = home.findViewById<StickyListHeadersListView>(R.id.mListV).wrappedList
        // Rows that are not Room items are dropped by the safe cast, so only room names remain.
        fun rooms() = (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? Room }.map { it.name }
        waitFor("the rooms") { rooms().size == 3 }
        assertEquals(listOf("一年级(1)班圈", "语文教研圈", "亲子阅读"), rooms())
        val ads = home.findViewById<android.support.v4.view.ViewPager>(R.id.vp_ads)
        waitFor("the ad banner") { ads.visibility == View.VISIBLE }
        assertEquals(1, ads.adapter!!.count)

        // Adapter position 1 + 2 is the third room, and the started screen is titled with its
        // name.
        list.performItemClick(null, 1 + 2, 0)
        assertEquals("亲子阅读", shadowOf(home).nextStartedActivity.getStringExtra(Intent.EXTRA_TITLE))
        assertEquals("草稿箱有待处理帖子信息（点击可查看）。", home.findViewById<TextView>(R.id.tv_red_tip).text.toString())
        assertEquals("王老师给你留言了", home.findViewById<TextView>(R.id.tv_cmt_content).text.toString())
        home.findViewById<View>(R.id.lot_new_cmt_content).performClick()
        assertEquals("我的留言", shadowOf(home).nextStartedActivity.getStringExtra(Intent.EXTRA_TITLE))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // Opening the comments hides the banner only after a delay, so 600 ms of looper time
        // passes first; the pending comment pushes are then cleared.
        assertEquals(View.GONE, home.findViewById<View>(R.id.lot_circle_new_cmmt).visibility)
        assertEquals(0, BasePushMsgBiz.getFblogSendingCmmtPushMsgs().size)
    }

    @Test
    fun discoverTabGroupsSubAppsByCategory() {
        runDailyService()
        val page = Robolectric.buildActivity(NativeTabActivity::class.java, NativeTabActivity.newIntent(app, 6)).setup().get()
        assertEquals(DiscoverFragment::class.java, shownFragment(page).javaClass)
        val recycler = page.findViewById<RecyclerView>(R.id.recycler)
        val adapter = recycler.adapter!!
        waitFor("the sub-apps") { adapter.itemCount == 5 }
        val rows = (0 until 5).map { i ->
            adapter.createViewHolder(recycler, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView as TextView
        }
        // Apps flagged as new carry a suffix after their name.
        assertEquals(listOf("教学", "作业  new", "成绩", "生活", "食谱  new"), rows.map { it.text.toString() })

        rows[1].performClick()
        // Opening sub-app 41 clears its new flag and opens its page in the browser.
        assertFalse(SubAppBiz.getSubApps().first { it.subAppID == 41L }.isNew)
        assertEquals("http://h5.app.example/app/homework", shadowOf(page).nextStartedActivity.getParcelableExtra<ucux.app.entity.InnerBrowserEntity>("extra_data")!!.homeUrl)
    }

    @Test
    fun logoutFromTheMinePageEndsAtTheLoginScreen() {
        // The token is saved before logout so the server can be asked afterward whether it still
        // accepts it.
        val token = AppDataCache.instance().token
        val page = Robolectric.buildActivity(NativeTabActivity::class.java, NativeTabActivity.newIntent(app, 7)).setup().get()
        val mine = shownFragment(page) as MineFragment
        val entries = listOf(R.id.myFudoTxt, R.id.myWalletTxt, R.id.myCollectTxt, R.id.grp_subs_service, R.id.accRLot,
                R.id.msgRLot, R.id.clearRLot, R.id.lot_quick_help, R.id.helpRLot, R.id.check_version_layout)
        for (id in entries) {
            mine.view!!.findViewById<View>(id).performClick()
            // Every entry must start some activity; a click that starts none leaves the queue
            // empty, and the check fails.
            assertNotNull(shadowOf(page).nextStartedActivity)
        }
        mine.view!!.findViewById<View>(R.id.tj_fri_layout).performClick()
        waitFor("the page to recommend") { shadowOf(page).peekNextStartedActivity() != null }
        // Recommending starts a chooser, and the share text sits in the intent wrapped in
        // EXTRA_INTENT.
        val share = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("推荐一个好用的校园应用 http://www.app.example/download?appenname=schoolcommunity", share.getStringExtra(Intent.EXTRA_TEXT))
        mine.view!!.findViewById<View>(R.id.exit_layout).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        click(confirm.findViewById(android.R.id.content), "确定")
        Thread.sleep(300)
        waitFor("the logout") { !AppDataCache.instance().isLogin }

        // Confirming logout opens login, closes the dialog and finishes the page.
        assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertFalse(confirm.isShowing)
        assert(page.isFinishing)
        // Calls the stub server directly with the old token, using the base URL that
        // StubServer.start() returns.
        val check = { (URL(StubServer.start() + "/base/v3/Common/GetSysMsg").openConnection() as HttpURLConnection)
                .apply { setRequestProperty("token", token) }.inputStream.reader().readText() }
        // The check passes once the server answers the old token with its expired-login message.
        waitFor("the server logout") { check().contains("登录已过期") }
    }
}
