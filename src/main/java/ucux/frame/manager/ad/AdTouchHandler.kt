package ucux.frame.manager.ad

import android.view.MotionEvent
import ucux.entity.common.AD
import ucux.json.toObjectList

class AdTouchHandler(var ad: AD) {

    var urlArrays: List<String> = emptyList()

    init {
        try {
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
            val downrX = event.rawX
            val downrY = event.rawY
            urlArrays = urlArrays.orEmpty().map { ad ->
                val replaceString = ad.replace(".AD_CLK_PT_DOWN_X.", downX.toString())
                val replaceString1 = replaceString.replace(".AD_CLK_PT_DOWN_Y.", downY.toString())
                val replaceString2 = replaceString1.replace(".SCRN_CLK_PT_DOWN_X.", downrX.toString())
                replaceString2.replace(".SCRN_CLK_PT_DOWN_Y.", downrY.toString())
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            val upX = event.x
            val upY = event.y
            val uprX = event.rawX
            val uprY = event.rawY
            urlArrays = urlArrays.orEmpty().map { ad ->
                val replaceString = ad.replace(".AD_CLK_PT_UP_X.", upX.toString())
                val replaceString1 = replaceString.replace(".AD_CLK_PT_UP_Y.", upY.toString())
                val replaceString2 = replaceString1.replace(".SCRN_CLK_PT_UP_X.", uprX.toString())
                replaceString2.replace(".SCRN_CLK_PT_UP_Y.", uprY.toString())
            }
            ADResponseManager.tryResponseClick(ad,urlArrays)
        }
    }

}
