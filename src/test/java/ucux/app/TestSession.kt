package ucux.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import ucux.frame.api.BaseApi
import ucux.lib.env.AppEnvBase
import ucux.lib.env.AppEnvType
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache
import ucux.mgr.db.DBManager

/** What the tests share: a session on the back-end stand-in, the looper wait, what a user reads and clicks. */
object TestSession {

    /** Starts the back-end stand-in and signs in, leaving the session as the login screen does. */
    fun login(code: String = "10001", password: String = "123456") {
        StubServer.start()
        DBManager.instance().close()
        val cache = AppDataCache.instance()
        cache.setAppEnv(AppEnvBase.instance(AppEnvType.DEV))
        val token = BaseApi.getAccessToken(code, password).toBlocking().first()
        cache.setAccessToken(token)
        cache.setUserCode(code)
        cache.saveCache()
        UserCache.setLastLoginDate(token.uid)
        DBManager.instance().daoSession
    }

    /** Runs the main looper (10 ms of its clock at a time) until done, for at most 10 s: work on io threads delivers there. */
    fun waitFor(what: String = "the condition", done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** A table of the stand-in's data. */
    fun stub(table: String): JSONArray {
        val db = StubServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(null) as JSONObject
        return db.getJSONArray(table) ?: JSONArray()
    }

    /** The first view under root (root included) that passes test. */
    fun find(root: View, test: (View) -> Boolean): View? = if (test(root)) root
    else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    /** Clicks the view under root that shows text and runs what the click posted. */
    fun click(root: View, text: String) {
        find(root) { it is TextView && it.text.toString() == text }!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What a user reads under v: the shown texts in order, "…" for a spinner. */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> if (v.text.isNullOrEmpty()) emptyList() else listOf(v.text.toString())
        v is ProgressBar -> listOf("…")
        else -> emptyList()
    }
}
