/*
 * Builds the device descriptions sent to the server from the Android ID, the build's model and OS
 * release, and the app's version name.
 */
package ucux.frame.api.bean

import android.os.Build
import android.provider.Settings
import ms.tool.ManifestUtil
import ucux.frame.FrameApp
import ucux.lib.config.BaseConfig

/** Device description sent with login and registration (deviceApiModelStr). */
class DeviceApiModel(val DevSN: String, val DevType: Int, val DevName: String, val OSVer: String, val AppVer: String)

/** Device and environment sent with ad requests (deviceAndEnvInfo). */
class DeviceAndEnvInfo(val DevID: String, val Model: String, val OSVer: String, val AppVer: String)

object ApiBeanCreator {
    /**
     * Settings.Secure can return null for ANDROID_ID, and the elvis then gives an empty string, so
     * the beans' non-null String fields can always be filled.
     */
    fun getSdkUid(): String =
        Settings.Secure.getString(FrameApp.instance().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun createDeviceBean() =
        DeviceApiModel(getSdkUid(), BaseConfig.DEVICE_TYPE_ANDROID.toInt(), Build.MODEL, Build.VERSION.RELEASE, appVer())

    fun getDeviceAndEnvInfo() = DeviceAndEnvInfo(getSdkUid(), Build.MODEL, Build.VERSION.RELEASE, appVer())

    /**
     * The version name from the manifest, or empty when ManifestUtil returns null.
     */
    private fun appVer(): String = ManifestUtil.getAppVersionName(FrameApp.instance()) ?: ""
}
