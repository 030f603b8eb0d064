/*
 * Offers static helpers that decide whether to show first-use guides and a weekly white-list
 * prompt, and declares the guide screens each flavor must provide. The helpers check a saved flag
 * or a cached timestamp, then build a ProductFlavor for the given context and call its matching
 * show method. Any exception is printed and swallowed, so a failing guide never stops the caller.
 */
package ucux.app

import android.content.Context
import android.text.format.DateUtils
import area.share.ProductFlavor
import ucux.app.views.alerts.HelpDialogHelper
import ucux.mgr.cache.PBCache

/**
 * Desc: flavor基类
 */
abstract class BaseFlavors(val ctx: Context) {

    companion object {
        const val PREF_KEY_INDEX_APP: String = "HELP_UX_QUICK"
        const val PREF_KEY_INDEX_MESSAGE: String = "HELP_UX_QUICK"
        const val PREF_KEY_INDEX_CONTACT: String = "HELP_CONTACT_ADD"
        const val PREF_KEY_CONTACT_JOIN_GROUP: String = "HELP_CONTACT_JOIN"
        const val PREF_KEY_INDEX_CIRCLE: String = "HELP_FBLOG_ADD"

        /**
         * The guide is shown only while HelpDialogHelper reports the key as false, that is, not
         * yet seen.
         */
        fun tryShowIndexAppGuide(context: Context) {
            try {
                if (!HelpDialogHelper.getValue(PREF_KEY_INDEX_APP)) {
                    ProductFlavor(context).showIndexAppGuide()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun tryShowIndexMessageGuide(context: Context) {
            try {
                if (!HelpDialogHelper.getValue(PREF_KEY_INDEX_MESSAGE)) {
                    ProductFlavor(context).showIndexMessageGuide()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The finally block records the check time on every call, even when nothing is shown or an
         * error occurs. So the guide appears only when more than seven days pass between two
         * calls; for example, calls on day 0 and day 8 show it, but calls on days 0, 5 and 10 do
         * not.
         */
        fun tryShowWhiteListAlert(context: Context) {
            try {
                val lastCheckTime = PBCache.getLastWhiteListCheckTime()
                val now = System.currentTimeMillis()
                // show the white list guide at most once a week
                if (now - lastCheckTime > DateUtils.DAY_IN_MILLIS * 7) {
                    ProductFlavor(context).showWhiteListGuide()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                PBCache.setLastWhiteListCheckTime()
            }
        }
    }

    abstract fun showIndexContactGuide()

    abstract fun showCircleGuide()

    abstract fun showIndexAppGuide()

    abstract fun showWhiteListGuide()

    abstract fun showIndexMessageGuide()

    abstract fun showCreateGroupGuide()

}
