package ucux.app.biz;

import ucux.entity.common.DraftBox;
import ucux.entity.session.blog.Topic;
import ucux.lib.util.JsonUtil;
import ucux.mgr.db.DBManager;

/** Topics kept in the draft box (saved while sending, or after a failed send). */
public class DraftBoxBiz {

    public static boolean hasTopicDraft() {
        return DBManager.instance().getDaoSession().getDraftBoxDao().count() > 0;
    }

    /** Keeps the topic (its content written into cont first when asked) as a new draft with the status. */
    public static DraftBox save(Topic topic, boolean updateCont, int status) {
        if (updateCont) topic.updateCont();
        DraftBox draft = new DraftBox(null, JsonUtil.toJson(topic), status);
        DBManager.instance().getDaoSession().getDraftBoxDao().insert(draft);
        return draft;
    }

    public static void update(DraftBox draft) {
        DBManager.instance().getDaoSession().getDraftBoxDao().update(draft);
    }

    public static void delete(Long id) {
        DBManager.instance().getDaoSession().getDraftBoxDao().deleteByKey(id);
    }
}
