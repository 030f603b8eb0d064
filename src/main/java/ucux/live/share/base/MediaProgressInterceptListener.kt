package ucux.live.share.base

import android.widget.SeekBar

/**
 * Mirrors the SeekBar change callbacks, except that each callback returns a Boolean to whoever
 * dispatches it.
 */
interface MediaProgressInterceptListener {

    /**
     * Notification that the progress level has changed. Clients can use the fromUser parameter
     * to distinguish user-initiated changes from those that occurred programmatically.
     *
     * @param seekBar the SeekBar whose progress has changed
     * @param progress the current progress level. This will be in the range 0..max where max
     * was set by setMax(int). (The default value for max is 100.)
     * @param fromUser True if the progress change was initiated by the user.
     */
    fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean): Boolean
    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     * @param seekBar The SeekBar in which the touch gesture began
     */
    fun onStartTrackingTouch(seekBar: SeekBar?): Boolean

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar.
     * @param seekBar The SeekBar in which the touch gesture began
     */
    fun onStopTrackingTouch(seekBar: SeekBar?): Boolean
}
