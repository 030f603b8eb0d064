/*
 * Exercises the course screens with Robolectric. The home page has category tabs, each with an ad
 * banner and grids of hot and recommended courses. From there the tests follow the hot-course and
 * category screens it opens, a category's course list, and search. Data arrives asynchronously, so
 * each check first waits with waitFor on an adapter or tab count. Screens opened by a click are
 * built from the intent the shadow activity recorded. The main looper is advanced by hand to drive
 * the banner timer and delayed main-thread work.
 */
package ucux.live

import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import java.time.Duration
import ms.frame.network.MSApiClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ucux.app.TestSession
import ucux.app.TestSession.waitFor
import ucux.live.activity.coursetag.CourseTagActivity
import ucux.live.activity.home.CourseHomePageActivity
import ucux.live.activity.home.CourseListActivity
import ucux.live.activity.home.CourseMoreHotActivity
import ucux.live.activity.home.CourseSearchActivity
import ucux.live.bean.impl.ICourseDisplay
import ucux.live.share.mediaplay.MediaPlayerActivity

/**
 * Reads every course name from the grid's adapter, whose items must be ICourseDisplay. A grid with
 * no adapter yet would throw.
 */
fun GridView.names() = (0 until adapter.count).map { (adapter.getItem(it) as ICourseDisplay).name }

/** Course home, category list and course list; search. */
@RunWith(RobolectricTestRunner::class)
class CourseScreensTest {
    @Before
    fun signIn() = TestSession.login()

    private fun <T : View> FragmentActivity.view(id: Int): T = findViewById(id)

    @Test
    fun theHomeHasATabPerMenuCategoryWithItsAdsHotAndRecommendedCourses() {
        val controller = Robolectric.buildActivity(CourseHomePageActivity::class.java).setup()
        val home = controller.get()
        val tabs = home.view<TabLayout>(R.id.tab_course)
        waitFor("the tabs") { tabs.tabCount > 0 }
        assertEquals(listOf("语文", "数学"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The fragment list is taken as one page per tab, in tab order, since the per-tab
        // expectations below are indexed the same way.
        val pages = home.supportFragmentManager.fragments.map { it.view!! }
        val hot = pages.map { it.findViewById<GridView>(R.id.gv_hot_course) }
        waitFor("both tabs' courses") { hot.all { it.adapter != null } }
        assertEquals(listOf(listOf("古诗词鉴赏", "作文入门"), listOf("趣味数学")), hot.map { it.names() })
        assertEquals(listOf("作文入门", "阅读理解"), pages[0].findViewById<GridView>(R.id.gv_rcmd_course).names())
        // Each page's banner is the first child of its ad root. The first tab has two ads and the
        // second one.
        val ads = pages.map { it.findViewById<FrameLayout>(R.id.grp_course_ad_root).getChildAt(0) as ViewPager }
        assertEquals(listOf(2, 1), ads.map { it.adapter!!.count })

        // The banner turns every 4 s while the page is shown, and stops when it pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Five seconds allow one 4 s turn, moving the first banner from item 0 to 1. After pause,
        // another 4 s leaves it at 1.
        assertEquals(1, ads[0].currentItem)
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(1, ads[0].currentItem)

        hot[0].performItemClick(null, 0, 0)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(MediaPlayerActivity::class.java.name, next.component!!.className)
        // Clicking the first hot course starts the media player with sid 301 in the data URI's
        // query.
        assertEquals("301", next.data!!.getQueryParameter("sid"))

        pages[0].findViewById<View>(R.id.tv_more_hot_course).performClick()
        // The more-hot screen is built from the intent the click started, so it sees exactly what
        // the home passed.
        val more = Robolectric.buildActivity(CourseMoreHotActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val all = more.view<GridView>(R.id.gv_course)
        waitFor("all hot courses") { all.adapter.count > 0 }
        assertEquals(listOf("古诗词鉴赏", "作文入门", "趣味数学"), all.names())
        home.view<View>(R.id.navMore).performClick()
        assertEquals(CourseTagActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun everyCategoryIsListedAndOpensItsCourses() {
        val tags = Robolectric.buildActivity(CourseTagActivity::class.java).setup().get()
        // The category list is the first child of grp_content. Three categories are expected, and
        // item 2 opens a course list titled 家庭教育.
        val list = (tags.findViewById<FrameLayout>(R.id.grp_content)).getChildAt(0) as ListView
        waitFor("the categories") { list.adapter.count == 3 }
        shadowOf(list).performItemClick(2)
        val intent: Intent = shadowOf(tags).nextStartedActivity
        assertEquals(CourseListActivity::class.java.name, intent.component!!.className)

        val courses = Robolectric.buildActivity(CourseListActivity::class.java, intent).setup().get()
        assertEquals("家庭教育", courses.view<TextView>(R.id.navTitle).text)
        val grid = courses.view<GridView>(R.id.gv_course)
        waitFor("the category's courses") { grid.adapter.count > 0 }
        assertEquals(listOf("亲子沟通"), grid.names())
    }

    @Test
    fun searchShowsTheCoursesFoundOrTheEmptyView() {
        val search = Robolectric.buildActivity(CourseSearchActivity::class.java).setup().get()
        val grid = search.view<GridView>(R.id.gv_course)
        search.view<EditText>(R.id.navInput).setText("数学")
        search.view<View>(R.id.nav_search).performClick()
        waitFor("the results") { grid.adapter.count > 0 }
        assertEquals(listOf("趣味数学"), grid.names())

        // A search that cannot reach the server tells why and drops the older results.
        val host = System.setProperty(MSApiClient.HOST_PROPERTY, "http://localhost:1")
        try {
            search.view<View>(R.id.nav_search).performClick()
            waitFor("the reason") { ShadowToast.getTextOfLatestToast() != null }
        } finally {
            System.setProperty(MSApiClient.HOST_PROPERTY, host)
        }
        assertEquals(0, grid.adapter.count)
        assertEquals(View.VISIBLE, search.view<View>(R.id.grp_empty).visibility)

        search.view<EditText>(R.id.navInput).setText("物理")
        // The main looper is idled for a second before the next search, letting delayed
        // main-thread work run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        search.view<View>(R.id.nav_search).performClick()
        // A search with no matches also ends with an empty grid and the empty view shown.
        waitFor("the empty view") { search.view<View>(R.id.grp_empty).visibility == View.VISIBLE }
        assertEquals(0, grid.adapter.count)
    }
}
