package ucux.app.biz;

import java.util.List;

import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.mgr.db.DBManager;

/** Push messages kept until the user has seen them. */
public class BasePushMsgBiz {
    /** Someone left a comment on the user's circle topic (Msg: RoomCommentPushMsg JSON). */
    public static final int TYPE_FBLOG_COMMENT = 1;

    public static List<BasePushMsg> getFblogSendingCmmtPushMsgs() {
        return DBManager.instance().getDaoSession().getBasePushMsgDao().queryBuilder()
                .where(BasePushMsgDao.Properties.PushType.eq(TYPE_FBLOG_COMMENT)).orderDesc(BasePushMsgDao.Properties.MsgID).list();
    }
}
