/*
 * Rendering contract for a player screen covering player data, play counts, successful exit,
 * initialization errors, and showing or hiding loading.
 */
package ucux.live.share.base

import ucux.live.bean.temp.PlayerModel
import ucux.live.bean.temp.PlayerStatisModel

interface PlayerActivityView {
    fun renderPlayerView(bean: PlayerModel)
    fun renderPlayCntText(result: PlayerStatisModel?)
    fun renderExitSuccess()
    fun renderErrorInit(e: Throwable?)
    fun renderGetPlayInfoLoading()
    fun hideLoadingDialog()
}
