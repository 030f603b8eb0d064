/*
 * Base application that registers itself as the global instance when created. It then sets the
 * debug flag from the subclass and initialises logging, leak detection and skinning. Subclasses
 * supply the debug flag and the area settings.
 */
package ucux.lib

import android.os.Handler

import com.squareup.leakcanary.LeakCanary

import easy.skin.SkinManager

import kotlin.properties.Delegates

import ms.frame.app.MSApp
import ms.frame.manager.MSLogger

import ucux.lib.config.AppConfig
import ucux.lib.config.AreaConfig
import ucux.lib.config.AreaEnvConfig

abstract class LibApp : MSApp() {

    companion object {
        /**
         * Because of the notNull delegate, instance() throws IllegalStateException if it is read
         * before onCreate has run.
         */
        protected var _app: LibApp by Delegates.notNull()

        fun instance(): LibApp{
            return _app
        }
    }

    override fun onCreate() {
        super.onCreate()
        _app = this
        AppConfig.isDebuggable = isDebuggable()
        MSLogger.init(AppConfig.isDebuggable,"UXAPP")
        MSLogger.i("[UXAPP-DEBUG MODE]:"+AppConfig.isDebuggable)

        // 初始化检测内存泄漏对象
        LeakCanary.install(this)
        //换肤初始化
        SkinManager.getInstance().init(this)
    }

    abstract fun isDebuggable(): Boolean
    abstract val areaConfig: AreaConfig
    abstract val areaEnvConfig: AreaEnvConfig
    private var mHandler: Handler? = null

    fun getHandler():Handler{
        // Created lazily on the main looper, so any work posted to it runs on the UI thread.
        if (mHandler == null) mHandler  = Handler(getMainLooper())
        return mHandler!!
    }
}
