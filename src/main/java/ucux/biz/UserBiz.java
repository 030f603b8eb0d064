/*
 * Reads one user by id from the user table of the local database.
 */
package ucux.biz;

import ucux.entity.relation.user.User;
import ucux.mgr.db.DBManager;

public class UserBiz {

    public static User getUserDB(long uid) {
        return DBManager.instance().getDaoSession().getUserDao().load(uid);
    }
}
