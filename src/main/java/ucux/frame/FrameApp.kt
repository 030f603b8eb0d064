package ucux.frame

import ucux.lib.LibApp

abstract class FrameApp : LibApp() {

    companion object {
        @JvmStatic
        fun instance(): FrameApp = LibApp.instance() as FrameApp
    }
}
