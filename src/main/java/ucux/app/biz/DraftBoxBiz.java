package ucux.app.biz;

import ucux.mgr.db.DBManager;

/** Topics kept in the draft box (saved while sending, or after a failed send). */
public class DraftBoxBiz {

    public static boolean hasTopicDraft() {
        return DBManager.instance().getDaoSession().getDraftBoxDao().count() > 0;
    }
}
