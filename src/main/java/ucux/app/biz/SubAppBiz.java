package ucux.app.biz;

import android.content.Context;

import com.android.volley.toolbox.RequestFuture;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ucux.app.UXApp;
import ucux.app.network.APIListTRequest;
import ucux.app.network.APIRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.v4.mgr.unread.UnreadManager;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.entity.dao.DaoSession;
import ucux.entity.dao.SubAppCategoryDao;
import ucux.entity.dao.SubAppDao;
import ucux.impl.ISubAppView;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/** The sub-apps (applications inside the app) stored locally, by category. */
public class SubAppBiz {
    public static final String URL_FOUND_SUB_APPS = "/SubApp/GetFoundSubApps";

    private static DaoSession session() {
        return DBManager.instance().getDaoSession();
    }

    public static List<SubAppCategory> getFoundSubAppCategories() {
        return session().getSubAppCategoryDao().queryBuilder().orderAsc(SubAppCategoryDao.Properties.CategoryID).list();
    }

    public static List<SubApp> getSubApps() {
        return session().getSubAppDao().queryBuilder().orderAsc(SubAppDao.Properties.SubAppID).list();
    }

    public static void saveSubApp(SubApp subApp) {
        session().getSubAppDao().insertOrReplace(subApp);
    }

    public static int getNewSubAppCount() {
        return (int) session().getSubAppDao().queryBuilder().where(SubAppDao.Properties.IsNew.eq(true)).count();
    }

    /**
     * Replaces the stored categories and sub-apps with the server's (an app the user has already opened stays
     * not new), counts the new ones again and posts "EVENT_UPDATE_FOUND_SUB_APP". Blocks: not for the main thread.
     */
    public static void refreshFoundSubAppsSync() throws Exception {
        RequestFuture<List<SubAppCategory>> future = RequestFuture.newFuture();
        VolleyUtil.addToQueue(UXApp.instance(), new APIListTRequest<>(AppDataCache.instance().getPublicPreUrl() + URL_FOUND_SUB_APPS,
                null, SubAppCategory.class, future, future));
        List<SubAppCategory> categories = future.get(30, TimeUnit.SECONDS);
        Set<Long> seen = new HashSet<>();
        for (SubApp app : getSubApps()) if (!app.getIsNew()) seen.add(app.getSubAppID());
        session().getSubAppCategoryDao().deleteAll();
        session().getSubAppDao().deleteAll();
        for (SubAppCategory category : categories) {
            for (SubApp app : category.getSubAppList()) {
                app.setCategoryID(category.getCategoryID());
                if (seen.contains(app.getSubAppID())) app.setIsNew(false);
            }
            session().getSubAppDao().insertOrReplaceInTx(category.getSubAppList());
        }
        session().getSubAppCategoryDao().insertInTx(categories);
        UnreadManager.INSTANCE.resetFoundAppUnread();
        EventBus.getDefault().post(0, "EVENT_UPDATE_FOUND_SUB_APP");
    }

    /** The sub-apps stored locally, by type: the fixed ones (type 1) and the ones the user added, as asked. */
    public static List<ISubAppView> getGroupApps(long gid, boolean fixed, boolean added) {
        List<ISubAppView> apps = new ArrayList<>();
        for (SubApp app : session().getSubAppDao().queryBuilder().orderAsc(SubAppDao.Properties.Type, SubAppDao.Properties.SubAppID).list()) {
            if (app.getType() == 1 ? fixed : added) apps.add(app);
        }
        return apps;
    }

    /** The user's sub-apps on the server, those he may unselect among them. */
    public static String getUserUnselectUrl() {
        return AppDataCache.instance().getPublicPreUrl() + "/SubApp/GetUserSubApps";
    }

    /** Takes the sub-app off the user's list, here and on the server. */
    public static void unselectSubApp(Context context, ISubAppView app) {
        long id = ((SubApp) app).getSubAppID();
        session().getSubAppDao().deleteByKey(id);
        VolleyUtil.start(context, new APIRequest(AppDataCache.instance().getPublicPreUrl() + "/SubApp/UnselectSubApp?subAppID=" + id,
                new HashMap<String, String>(), response -> { }, null));
    }
}
