/*
 * Seek bar listener that can keep a user from dragging past the furthest point reached, by
 * tracking the highest progress seen and snapping the bar back when a drag goes out of range.
 * onProgressChanged returns true only when it has reset the bar itself.
 */
package ucux.live.share.mediaplay

import android.widget.SeekBar

import easy.kotlin.orDefault

import ucux.frame.app.printDebug
import ucux.live.share.base.Configs
import ucux.live.share.base.MediaProgressInterceptListener

/**
 * 播放进度监听
 */
class MediaProgressListenerImpl(
        var mCurrentProcess: Int = 0,
        var mCanForword: Boolean = true,
        val limitMin:Int = 0,
        var limitMax:Int = Configs.PLAY_PROGRESS_MAX):MediaProgressInterceptListener{

    /**
     * Highest progress accepted so far; it starts at the initial current progress.
     */
    var mMaxProgress = mCurrentProcess

    override fun onStartTrackingTouch(seekBar: SeekBar?): Boolean {
        mCurrentProcess = seekBar?.progress.orDefault(mCurrentProcess)
        return false
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?): Boolean {
        return false
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean): Boolean {
        var isChanged = false
        // 用户拖动且不允许快进时，只能拖到已播放过的最大位置
        if (!fromUser || mCanForword || (progress in limitMin..Math.max(limitMax,mMaxProgress))) {
            mMaxProgress = Math.max(progress, mMaxProgress)
            mCurrentProcess = progress
        }else{
            "不在拖动范围中，重新设置：=${Math.max(limitMax,mMaxProgress)}".printDebug()
            // Setting progress from code reports back with fromUser false, which the check above
            // accepts, so mCurrentProcess ends up at the snapped value.
            seekBar?.progress = Math.max(limitMax,mMaxProgress)
            isChanged = true
        }
        return isChanged
    }
}
