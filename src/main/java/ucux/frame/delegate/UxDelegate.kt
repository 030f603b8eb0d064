package ucux.frame.delegate

import android.content.Context

/** What the frame asks of the app module: navigation it cannot do itself. */
interface UxDelegate {
    fun onLinkTextUrlClick(context: Context, url: String)
    fun runInnerBrowser(context: Context, url: String)
}
