/*
 * Persists each user's live settings (AV quality type, screen orientation and camera facing) in a
 * SharedPreferences file named PrefFileName plus the user id, with enums stored as JSON strings.
 * The getters fall back to defaults when a value is missing, empty or cannot be parsed.
 */
package ucux.live.share.base

import android.content.Context
import android.content.res.Configuration

import com.qiniu.pili.droid.streaming.CameraStreamingSetting

import ms.tool.SharedPreferencesUtil

import ucux.frame.FrameApp
import ucux.json.toJson
import ucux.json.toObject

object Configs {

    /**
     * Example: uid 42 uses the file "user_live_pref42".
     */
    const val PrefFileName = "user_live_pref"
    const val PLAY_PROGRESS_MAX = 1000

    private val DefaultAVType = BaseLivePushView.AVType.HD

    fun getDefaultAVType(): BaseLivePushView.AVType {
        return DefaultAVType
    }

    fun getUserLiveAVType(uid: Long): BaseLivePushView.AVType {
        try {
            // An absent key returns the JSON of HD, which parses back to HD. The empty check
            // covers a stored empty string, and a parse failure or a null from toObject lands in
            // the catch.
            val av = SharedPreferencesUtil.getString(FrameApp.instance(), PrefFileName + uid, "live_setting_avtype", DefaultAVType.toJson())
            if (av == null || av.length == 0)
                return DefaultAVType
            return av.toObject(BaseLivePushView.AVType::class.java)!!
        } catch (e: Exception) {
            e.printStackTrace()
            return DefaultAVType
        }

    }

    fun saveUserAVType(uid: Long, type: BaseLivePushView.AVType) {
        SharedPreferencesUtil.setString(FrameApp.instance(), PrefFileName + uid, "live_setting_avtype", type.toJson())

    }

    fun getScreenOrientation(uid: Long): Int {
        // Stored as a raw Int and defaults to portrait.
        return SharedPreferencesUtil.getInt(FrameApp.instance(), PrefFileName + uid, "screenorientation", Configuration.ORIENTATION_PORTRAIT)

    }

    fun setScreenOrientation(uid: Long, orientation: Int) {
        SharedPreferencesUtil.setInt(FrameApp.instance(), PrefFileName + uid, "screenorientation", orientation)
    }

    fun getUserCameraFacingId(uid: Long): CameraStreamingSetting.CAMERA_FACING_ID {
        try {
            // The fallbacks differ: an absent key yields the front camera, an empty string goes
            // through chooseDefaultCameraFacingId, and a failure returns the back camera without
            // checking the hardware.
            val facingId = SharedPreferencesUtil.getString(FrameApp.instance(), PrefFileName + uid, "camera_facing_id", CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.toJson())
            if (facingId == null || facingId.length == 0)
                return chooseDefaultCameraFacingId()
            return facingId.toObject(CameraStreamingSetting.CAMERA_FACING_ID::class.java)!!
        } catch (e: Exception) {
            e.printStackTrace()
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
        }

    }

    fun saveUserCameraFacingId(uid: Long, fid: CameraStreamingSetting.CAMERA_FACING_ID) {
        SharedPreferencesUtil.setString(FrameApp.instance(), PrefFileName + uid, "camera_facing_id", fid.toJson())
    }


    /**
     * Prefers the front camera when the device reports one, otherwise the back camera.
     */
    fun chooseDefaultCameraFacingId(): CameraStreamingSetting.CAMERA_FACING_ID {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT))
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
        return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
    }

}
