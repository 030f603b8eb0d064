/*
 * Extends PlayerModel with a playback position and maximum position, both null until set.
 */
package ucux.live.bean.temp

class MediaPlayModel : PlayerModel() {
    var Position: Long? = null
    var MaxPosition: Long? = null
}
