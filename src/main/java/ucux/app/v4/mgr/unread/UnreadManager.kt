package ucux.app.v4.mgr.unread

import ucux.app.biz.BasePushMsgBiz
import ucux.app.biz.SubAppBiz
import ucux.frame.biz.AppSdBiz
import ucux.util.BLConst

/** Unread counts by key (new sub-apps, session messages, circle comments), told to the listeners on change. */
object UnreadManager {
    const val KEY_FOUND_APP = "FoundApp"
    const val KEY_MSG = "Msg"
    const val KEY_FBLOG_COMMENT = "FBlogComment"

    private val counts = HashMap<String, Int>()
    private val listeners = LinkedHashMap<String, OnUnreadChangeListener>()

    val totalCount: Int get() = counts.values.sum()

    /** Counts everything again from the local database. */
    fun setup() {
        resetFoundAppUnread()
        setUnread(KEY_MSG, AppSdBiz.getUxAppSDsDB().sumOf { it.unReadCnt })
        setUnread(KEY_FBLOG_COMMENT, BasePushMsgBiz.getFblogSendingCmmtPushMsgs().size)
    }

    /** The listener is told the current total at once. */
    fun addOnUnReadChangedListener(key: String, listener: OnUnreadChangeListener) {
        listeners[key] = listener
        listener.onUnreadChanged(key, totalCount, BLConst.TIP_TEXT)
    }

    fun resetFoundAppUnread() = setUnread(KEY_FOUND_APP, SubAppBiz.getNewSubAppCount())

    fun setUnread(key: String, count: Int) {
        counts[key] = count
        listeners.values.toList().forEach { it.onUnreadChanged(key, count, BLConst.TIP_TEXT) }
    }
}
