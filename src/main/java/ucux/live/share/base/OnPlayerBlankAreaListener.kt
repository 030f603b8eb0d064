package ucux.live.share.base

/**
 * BasePlayerView calls this on ACTION_UP outside the video's screen bounds.
 */
interface OnPlayerBlankAreaListener {
    /**
     * Called when the area outside the player is clicked.
     * @return true if the click event is consumed, false otherwise.
     */
    fun onPlayerBankClick(): Boolean
}
