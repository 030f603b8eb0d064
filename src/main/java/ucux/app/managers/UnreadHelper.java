package ucux.app.managers;

import ucux.app.biz.BasePushMsgBiz;
import ucux.app.v4.mgr.unread.UnreadManager;
import ucux.entity.common.SubApp;
import ucux.mgr.db.DBManager;
import org.simple.eventbus.EventBus;

import ucux.entity.session.sd.AppSD;

/** Clears what the user has seen and updates the unread counts. */
public class UnreadHelper {
    private static final UnreadHelper sInstance = new UnreadHelper();

    public static UnreadHelper instance() {
        return sInstance;
    }

    /** The new-comment messages are read: they go, and so does their count. */
    public void clearFBlogCommentNotify() {
        DBManager.instance().getDaoSession().getBasePushMsgDao().deleteInTx(BasePushMsgBiz.getFblogSendingCmmtPushMsgs());
        UnreadManager.INSTANCE.setUnread(UnreadManager.KEY_FBLOG_COMMENT, 0);
    }

    /** The sub-app was opened (no longer new): the found-app count is counted again. */
    public void clearFoundSubAppTip(SubApp subApp) {
        UnreadManager.INSTANCE.resetFoundAppUnread();
    }

    /** The session's unread count changed: the session lists update it (event "EVENT_UPDATE_APP_SD"). */
    public void postUpdateAppSd(AppSD sd) {
        EventBus.getDefault().post(sd, "EVENT_UPDATE_APP_SD");
    }
}
