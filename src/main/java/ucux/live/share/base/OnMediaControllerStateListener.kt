/*
 * Callbacks fired when a media controller is hidden or shown.
 */
package ucux.live.share.base

interface OnMediaControllerStateListener {
    fun onMediaControllerHide()
    fun onMediaControllerShow()
}
