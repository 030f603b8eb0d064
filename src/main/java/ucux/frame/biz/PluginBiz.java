/*
 * Finds the locally stored ext plugins for a scene in two queries. The first reads the scene's
 * link rows, and the second reads the plugins whose IDs those rows name.
 */
package ucux.frame.biz;

import java.util.ArrayList;
import java.util.List;

import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.entity.dao.DaoSession;
import ucux.entity.dao.ExtPluginDao;
import ucux.entity.dao.PlugScenseDao;
import ucux.mgr.db.DBManager;

/** The ext plugins stored locally. */
public class PluginBiz {

    /** The plugins offered in a scene ("Info_Notify", "Info_Hw", "FBlog"...). */
    public static List<ExtPlugin> getExtPluginListDb(String sceneId) {
        DaoSession db = DBManager.instance().getDaoSession();
        List<Long> ids = new ArrayList<>();
        // Each PlugScense row links one plugin to a scene. Their plugin IDs make up the list for
        // the IN query below.
        for (PlugScense s : db.getPlugScenseDao().queryBuilder().where(PlugScenseDao.Properties.ScenseID.eq(sceneId)).list()) {
            ids.add(s.getPluginID());
        }
        return db.getExtPluginDao().queryBuilder().where(ExtPluginDao.Properties.PluginID.in(ids)).list();
    }
}
