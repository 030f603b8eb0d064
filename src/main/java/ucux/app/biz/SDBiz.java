/*
 * Stores and queries session (AppSD) rows in the local database, and builds the paged URL for the
 * server's initial group sessions. Group session bundles are split into session and group rows,
 * with the sessions saved through AppSdBiz and the groups through their DAO. Queries select
 * sessions by type, follow status or group ID. Info sessions can be filtered by whether the user
 * may send a given kind of info in their group. Menu commands from messages are sent either to the
 * inner browser or to the URI resolver.
 */
package ucux.app.biz;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.dao.AppSDDao;
import ucux.entity.dao.GroupsDao;
import ucux.entity.relation.contact.Groups;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.GroupSD;
import ucux.enums.MPFollowStatus;
import ucux.enums.SDType;
import ucux.frame.biz.AppSdBiz;
import ucux.lib.UxException;
import ucux.mgr.db.DBManager;

/**
 * AppSD 相关业务逻辑
 */
public class SDBiz {

    public static final int PAGE_SIZE_SD = 200;

    /**
     * 获取初始化群会话列表的接口地址
     **/
    public static String getInitGroupSDs(int pageSize, int pageIndex) {

        // For example pageSize 200 and pageIndex 1 give
        // "/Sns/GetInitGroupSDs?pageSize=200&pageIndex=1", which PBBiz then makes absolute.
        String relateUrl = String.format("/Sns/GetInitGroupSDs?pageSize=%d&pageIndex=%d",   pageSize, pageIndex);
        return PBBiz.getSnsCompleteUrl(relateUrl, true);
    }

    @Deprecated
    public static void saveAppSDs(List<AppSD> response) {
        AppSdBiz.INSTANCE.saveAppSDs(response);
    }

    public static void saveGroupSDApiModels(List<GroupSD> datas) {
        // Null or empty input returns before touching the database.
        if (datas == null || datas.size() == 0)
            return;
        ArrayList<AppSD> sds = new ArrayList<>(datas.size());
        ArrayList<Groups> groups = new ArrayList<>(datas.size());
        // Each bundle is split into its session and group, keeping the same order in both lists.
        for (GroupSD model : datas) {
            sds.add(model.getSD());
            groups.add(model.getGroup());
        }
        // Sessions are saved first and groups after, as two separate writes rather than one shared
        // transaction.
        AppSdBiz.INSTANCE.saveAppSDs(sds);
        GroupsDao groupsDao = DBManager.instance().getDaoSession().getGroupsDao();
        groupsDao.insertOrReplaceInTx(groups);
    }

    //region get db apps

    public static List<AppSD> getUxAppSDs() {
        return AppSdBiz.INSTANCE.getUxAppSDsDB();
    }

    public static List<AppSD> getMsgAppSDs() {
        // Only MP sessions whose follow status is set by the system.
        AppSDDao appSDDao = DBManager.instance().getDaoSession().getAppSDDao();
        return appSDDao.queryBuilder().where(
                AppSDDao.Properties.SDType.eq(SDType.MP.getValue()),
                AppSDDao.Properties.FollowST.eq(MPFollowStatus.FollowBySys.getValue()
                )).list();
    }

    public static List<AppSD> getInfoAppSDs() {
        AppSDDao appSDDao = DBManager.instance().getDaoSession().getAppSDDao();
        return appSDDao.queryBuilder().where(
                AppSDDao.Properties.SDType.eq(SDType.Info.getValue())
        ).list();
    }

    /**
     * Empty or null input returns null rather than an empty list, so callers must check for null.
     */
    public static List<AppSD> getInfoAppSDs(List<Long> lstGid) {
        if(lstGid == null || lstGid.size() == 0)
            return null;
        AppSDDao appSDDao = DBManager.instance().getDaoSession().getAppSDDao();
        return appSDDao.queryBuilder().where(
                AppSDDao.Properties.SDType.eq(SDType.Info.getValue()),
                AppSDDao.Properties.BID.in(lstGid)
        ).list();
    }

    //endregion

    public static List<AppSD> getSDListLocal() {

        AppSDDao appSDDao = DBManager.instance().getDaoSession().getAppSDDao();
        return appSDDao.loadAll();


    }

    /**
     * Empties the whole session table, then inserts the given list in one transaction.
     */
    public static void saveSDList(List<AppSD> datas, long userid) {
        AppSDDao appSDDao = DBManager.instance().getDaoSession().getAppSDDao();
        appSDDao.deleteAll();
        appSDDao.insertInTx(datas);
    }

    public static void insertSD(AppSD data) {
        AppSDDao appSDDao = DBManager.instance().getDaoSession().getAppSDDao();
        appSDDao.insert(data);
    }

    /**
     * Deletes every session with the given business ID and session type; both values are numbers
     * concatenated into the statement.
     */
    public static void deleteAPPSDbyUID(long BID, long SDTYPE) {
        String sql = "delete from APP_SD where BID = "
                + BID + " and SDTYPE = " + SDTYPE;
        AppSDDao appSDDao = DBManager.instance().getDaoSession().getAppSDDao();
        appSDDao.getDatabase().execSQL(sql);
    }

    public static void delete(AppSD data) {
        AppSDDao appSDDao = DBManager.instance().getDaoSession().getAppSDDao();
        appSDDao.delete(data);
    }

    public static List<AppSD> getPMGroupSds() {
        AppSDDao sdDao = DBManager.instance().getDaoSession().getAppSDDao();
        // Either condition suffices, so both PM and MP sessions are returned.
        return sdDao.queryBuilder().whereOr(AppSDDao.Properties.SDType.eq(SDType.PM.getValue()),
                AppSDDao.Properties.SDType.eq(SDType.MP.getValue())).list();
    }

    public static List<AppSD> getPMGroupSdsWithoutMP() {
        AppSDDao sdDao = DBManager.instance().getDaoSession().getAppSDDao();
        return sdDao.queryBuilder().where(AppSDDao.Properties.SDType.eq(SDType.PM.getValue())).list();
    }

    /**
     * 获取当前用户可以发布某类信息的AppSD列表
     *
     * @param infoType 发布信息类型
     */
    public static List<AppSD> getAppSdListCanSend(int infoType) {
        // Keeps only Info sessions whose BID passes ContactsBiz.canSendInfoInGroup for this info
        // type; the result is never null.
        List<AppSD> lstInfoSd = getInfoAppSDs();
        List<AppSD> lstRtn = new ArrayList<>();
        if (lstInfoSd != null && lstInfoSd.size() > 0) {
            for (AppSD item : lstInfoSd) {
                if (ContactsBiz.canSendInfoInGroup(item.getBID(), infoType)) {
                    lstRtn.add(item);
                }
            }
        }
        return lstRtn;
    }

    public static AppSD getAppSDByGid(long gid) {
        AppSDDao appSDDao = DBManager.instance().getDaoSession().getAppSDDao();
        // Looks for the single Info session whose BID is the group ID; returns null when there is
        // none.
        return appSDDao.queryBuilder().where(
                AppSDDao.Properties.SDType.eq(SDType.Info.getValue()),
                AppSDDao.Properties.BID.eq(gid)
        ).unique();
    }

    /**
     *
     * @param cmdType 1 自定义url 2 特殊的指令
     * @param msgCmdVal
     * 消息中菜单的跳转链接值
     */
    public static void handleMessageCmd(Context context,int cmdType,  String msgCmdVal) throws UxException {

        // Type 1 opens the value as a URL in the inner browser, type 2 resolves it as an app URI,
        // and any other type throws UxException carrying the value.
        if(cmdType == 1) {
            PBIntentUtl.runInnerBrowser(context, msgCmdVal);
        }else if(cmdType == 2) {
            UriResolver.INSTANCE.resolver(context, msgCmdVal);
        }else {
            throw new UxException("未能正确处理此操作:" + msgCmdVal);
        }
    }

}
