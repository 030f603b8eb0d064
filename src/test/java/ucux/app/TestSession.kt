package ucux.app

import android.os.Looper
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import ucux.frame.api.BaseApi
import ucux.lib.env.AppEnvBase
import ucux.lib.env.AppEnvType
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache
import ucux.mgr.db.DBManager

/** A signed-in session on the back-end stand-in, as the login screen leaves it. */
object TestSession {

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

    /** Runs the main looper until done (work on io threads delivers there), for at most 10 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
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
}
