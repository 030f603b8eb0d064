package ucux.app.biz;

import java.util.List;

import ucux.entity.dao.GroupsDao;
import ucux.entity.relation.contact.Groups;
import ucux.mgr.db.DBManager;

public class GroupBiz {

    /** The name of the user's first group (the school), or "" without groups. */
    public static String getSchoolName() {
        List<Groups> groups = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .orderAsc(GroupsDao.Properties.GID).limit(1).list();
        return groups.isEmpty() ? "" : groups.get(0).getName();
    }
}
