/*
 * Callback for when the player reports that playback has started.
 */
package ucux.live.share.base

interface OnPlayerStartListener {
    fun onPlayerStart()
}
