/*
 * Fills coordinate placeholders in an ad's click URLs from touch events and then reports the
 * click. The constructor parses the URL list once. handleTouch must see ACTION_DOWN before
 * ACTION_UP so that both sets of placeholders are filled before the URLs go to
 * ADResponseManager.tryResponseClick.
 */
package ucux.frame.manager.ad

import android.view.MotionEvent
import ucux.entity.common.AD
import ucux.json.toObjectList

class AdTouchHandler(var ad: AD) {

    var urlArrays: List<String> = emptyList()

    init {
        try {
            // A parse error or a null result (the !! throws) leaves the list empty. Later touches
            // then call tryResponseClick with no URLs.
            urlArrays = toObjectList(ad.clickUrl, String::class.java)!!
        } catch (e: Exception) {
            urlArrays = emptyList()
            e.printStackTrace()
        }
    }

    fun handleTouch(event: MotionEvent){
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            val downX = event.x
            val downY = event.y
            val downRawX = event.rawX
            val downRawY = event.rawY
            // The stored list is overwritten, so each placeholder is filled by the first DOWN that
            // finds it and keeps that value afterwards.
            urlArrays = urlArrays.map { url ->
                url.replace(ADResponseManager.downXPH, downX.toString())
                        .replace(ADResponseManager.downYPH, downY.toString())
                        .replace(ADResponseManager.downRawXPH, downRawX.toString())
                        .replace(ADResponseManager.downRawYPH, downRawY.toString())
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            val upX = event.x
            val upY = event.y
            val upRawX = event.rawX
            val upRawY = event.rawY
            urlArrays = urlArrays.map { url ->
                url.replace(ADResponseManager.upXPH, upX.toString())
                        .replace(ADResponseManager.upYPH, upY.toString())
                        .replace(ADResponseManager.upRawXPH, upRawX.toString())
                        .replace(ADResponseManager.upRawYPH, upRawY.toString())
            }
            ADResponseManager.tryResponseClick(ad,urlArrays)
        }
    }

}
