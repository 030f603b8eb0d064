/*
 * Sets up the application class: it hands the AreaConfig and AreaEnvConfig members to the shared
 * AreaConfigImpl and AreaEnvConfigImpl objects, and prints the app names after the base startup
 * has run.
 */
package ucux.app

import area.share.AreaConfigImpl
import area.share.AreaEnvConfigImpl
import ucux.frame.FrameApp
import ucux.lib.config.AppConfig
import ucux.lib.config.AreaConfig
import ucux.lib.config.AreaEnvConfig

class App : UXApp(), AreaConfig by AreaConfigImpl, AreaEnvConfig by AreaEnvConfigImpl {

    companion object {
        @JvmStatic
        fun instance(): FrameApp = FrameApp.instance()
    }

    override fun onCreate() {
        super.onCreate()
        println("name =${AppConfig.APP_NAME} enname=${AppConfig.APP_NAME_EN} ")

    }

    /**
     * Both properties return this, so callers reach the delegated implementations through the app
     * object.
     */
    override val areaConfig: AreaConfig
        get() = this

    override val areaEnvConfig: AreaEnvConfig
        get() = this
}
