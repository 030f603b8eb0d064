/*
 * Wraps a PLMediaPlayer info listener. Each event first goes to an optional outer listener, then
 * two kinds are handled: rotation-change events turn the PLVideoTextureView's display orientation,
 * and video or audio rendering-start events notify an OnPlayerStartListener. currentRotateDegree
 * keeps the last angle applied, starting from the view's own orientation. Exceptions inside the
 * callback are printed and swallowed.
 */
package ucux.live.share.base

import com.pili.pldroid.player.PLMediaPlayer
import com.pili.pldroid.player.widget.PLVideoTextureView

import ms.frame.manager.MSLogger

class PlayerRotateInfoListener(internal var mPlayView: PLVideoTextureView,
                               /**
                                * 获取当前的旋转角度
                                */
                               internal var currentRotateDegree: Int = mPlayView.getDisplayOrientation(),
                               /**
                                * 设置是否启用播放器内部自动旋转。建议启动自动旋转时关闭方向传感器改为手动旋转
                                */
                               var autoRotate: Boolean = true) : PLMediaPlayer.OnInfoListener {

    /**
     * The return value of this listener is ignored.
     */
    private var mInfoListener: PLMediaPlayer.OnInfoListener? =  null

    private var mStartListener: OnPlayerStartListener? =  null

    fun setOnPlayerInfoListener(listener: PLMediaPlayer.OnInfoListener?) {
        this.mInfoListener = listener
    }

    fun setOnPlayerStartListener(listener: OnPlayerStartListener?) {
        this.mStartListener = listener
    }

    /**
     * Returns true only when setDisplayOrientation accepts a rotation; every other path, including
     * a caught exception, returns false.
     */
    override fun onInfo(plMediaPlayer: PLMediaPlayer, what: Int, extra: Int)
            : Boolean {
        try {
            if (mInfoListener != null)
                mInfoListener!!.onInfo(plMediaPlayer, what, extra)

            when {
                // With autoRotate off, rotation events match neither branch and are ignored.
                autoRotate && what == PLMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> {
                    MSLogger.d("what:" + what + " - rotate:" + extra
                            + "\ncurrentRotateDegree:" + currentRotateDegree)
                    // Turns the reported rotation into the opposite display angle: extra 90 gives
                    // 270, while extra 0 or 360 gives 0.
                    val degree = (360 - extra) % 360

                    MSLogger.d("degree:" + degree)

                    if (degree == 0 && currentRotateDegree == 0)
                        return false

                    MSLogger.d("偏移")
                    //根据角度改变画面显示方向
                    val flag = mPlayView.setDisplayOrientation(degree)
                    // A refused change leaves currentRotateDegree on the old angle.
                    if (flag) {
                        currentRotateDegree = degree
                        MSLogger.d("偏移currentRotateDegree：" + currentRotateDegree)
                    }
                    return flag
                }
                what == PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                        || what == PLMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START -> if (mStartListener != null) {
                    mStartListener!!.onPlayerStart()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }
}
