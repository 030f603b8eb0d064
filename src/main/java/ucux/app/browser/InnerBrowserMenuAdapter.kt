/*
 * The browser's "more" menu, a fixed list of labels, each paired with a webview?action= command.
 * The menuType argument is ignored, so every menu type shows the same rows in the same order.
 */
package ucux.app.browser

import android.content.Context
import android.net.Uri
import android.widget.ArrayAdapter
import ucux.app.browser.InnerBrowserActionHelper as H

/** The browser's "more" list: a webview?action= command per row. Both types that show it (1, 2) list the same. */
class InnerBrowserMenuAdapter(context: Context, menuType: String) :
        ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, MENUS.map { it.first }) {

    // Only redraws, since the rows do not depend on the menu type.
    fun changeMenuType(menuType: String) = notifyDataSetChanged()

    // position indexes MENUS, whose order matches the labels given to ArrayAdapter, so row n maps
    // to command n.
    fun getMenuUri(position: Int): Uri = Uri.parse(H.genAction(MENUS[position].second))

    companion object {
        private val MENUS = listOf(H.MENU_REFRESH to H.ACTION_REFRESH, H.MENU_COPY to H.ACTION_COPY_LINK, H.MENU_BACK to H.ACTION_BACK,
                H.MENU_AHEAD to H.ACTION_AHEAD, H.MENU_FORWORD to H.ACTION_FORWARD, H.MENU_CLEAR_CACHE to H.ACTION_CLEAR_CACHE,
                H.MENU_SYS_BROWSER to H.ACTION_OPEN_SYS_WEB_BROWSER)
    }
}
