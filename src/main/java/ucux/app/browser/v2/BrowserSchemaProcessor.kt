/*
 * Sends a plugin's JSON content back to whoever started the hosting activity as an OK result, and
 * then finishes that activity.
 */
package ucux.app.browser.v2

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity

import easy.android.anko.runUIThreadWithCheck

class BrowserSchemaProcessor(val activity: FragmentActivity?) {

    fun setResultForPluginContent(json: String) {
        try{
            // Empty content sends no result and leaves the activity open.
            if (json.isEmpty()) return
            activity.runUIThreadWithCheck {
                val intent = Intent()
                intent.putExtra("extra_data", json)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }

        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
