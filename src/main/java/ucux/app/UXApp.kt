package ucux.app

import android.content.pm.ApplicationInfo
import ucux.frame.FrameApp

abstract class UXApp : FrameApp() {

    companion object {
        @JvmStatic
        fun instance(): UXApp = FrameApp.instance() as UXApp
    }

    override fun isDebuggable(): Boolean = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
