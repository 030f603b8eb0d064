/*
 * Keeps local database tables of group permissions, value lists, group types, member types, ads
 * and subject strings in step with server data, and reads them back. The Sync methods fetch from
 * SnsApi or PublicApi, apply MSApi.ApiSchedulers, then block the calling thread for the first
 * emitted result. Several of them then store a per-user refresh time through PolicyManger. Save
 * methods write through DAOs taken from the DBManager session, and the AfterClear variants empty
 * the whole table before inserting. Ad saves can post an update event carrying the ad type ID.
 */
package ucux.app.biz;

import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ms.frame.network.MSApi;

import rx.functions.Func1;

import ucux.app.UXApp;
import ucux.app.network.APIListTRequest;
import ucux.app.network.VolleyUtil;
import ucux.entity.common.AD;
import ucux.entity.common.StringTable;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.dao.ADDao;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.dao.GroupTypeDao;
import ucux.entity.dao.MemberTypeDao;
import ucux.entity.dao.StringTableDao;
import ucux.entity.dao.ValueListApiModelDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.entity.relation.contact.MemberType;
import ucux.enums.ADType;
import ucux.enums.StrTableType;
import ucux.enums.ValueListType;
import ucux.frame.api.PublicApi;
import ucux.frame.api.SnsApi;
import ucux.frame.biz.PublicBiz;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.PolicyManger;
import ucux.lib.config.BLConfig;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * 其他业务逻辑单元<br/>
 * 不适合放入以下小类的：年级列表、权限类型列表
 */
public class OtherBiz {

    //region 权限类型列表

    public static void getGroupPermissionSync() throws InterruptedException, ExecutionException {
        // Blocks the caller until the first emitted list arrives; the list itself is not handed
        // back to the caller.
        SnsApi.updateGroupPermissionsAsync()
                .map(new Func1<List<GroupPermission>, List<GroupPermission>>() {
                    @Override
                    public List<GroupPermission> call(List<GroupPermission> lstModel) {
                        // Runs only when the request emits, so a failed request leaves the
                        // previously stored permission refresh time unchanged.
                        PolicyManger.setGroupPermissionTime(AppDataCache.instance().getUID());
                        return lstModel;
                    }
                })
                .compose(new MSApi.ApiSchedulers<List<GroupPermission>>())
                .toBlocking().first();
    }

    /**
     * Returns every stored permission row for the group, or an empty list when the group has none.
     */
    public static List<GroupPermission> getGroupPermissions(long gid) {
        GroupPermissionDao dao = DBManager.instance().getDaoSession().getGroupPermissionDao();
        return dao.queryBuilder().where(GroupPermissionDao.Properties.GID.eq(gid)).list();
    }

    /**
     * Both conditions must match, narrowing the group's permissions to one member type.
     */
    public static List<GroupPermission> getGroupPermissions(long gid, long mtypId) {
        GroupPermissionDao dao = DBManager.instance().getDaoSession().getGroupPermissionDao();
        return dao.queryBuilder().where(GroupPermissionDao.Properties.GID.eq(gid),
                GroupPermissionDao.Properties.MTypeID.eq(mtypId)).list();
    }

    //region ValueListApiModel

    public static void saveValueLists(final List<ValueListApiModel> valueListApiModels) {
        // Null or empty input writes nothing; rows whose keys already exist are replaced, all
        // inside one transaction.
        if(valueListApiModels != null && valueListApiModels.size() > 0) {
                    ValueListApiModelDao valueListApiModelDao = DBManager.instance().getDaoSession().getValueListApiModelDao();
                    valueListApiModelDao.insertOrReplaceInTx(valueListApiModels);
        }
    }

    /**
     * Deletes rows of every value-list type, not only those being saved; with null or empty input
     * the table is left empty.
     */
    public static void saveValueListAfterClear(final List<ValueListApiModel> valueLists) {
                ValueListApiModelDao valueListApiModelDao = DBManager.instance().getDaoSession().getValueListApiModelDao();
                valueListApiModelDao.deleteAll();
                saveValueLists(valueLists);
    }

    /**
     * 获取年级据列表
     */
    private static List<ValueListApiModel> getGradeValueListApiModelsLocal() {
        // Built from the clock rather than the database: for current year Y the loop yields Y,
        // Y-1, down to 2000, which is Y-2000+1 entries, newest first; the capacity reserves one
        // slot more.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<ValueListApiModel> lst = new ArrayList<ValueListApiModel>(year - 2000 + 2);
        for(int i = year; i >= 2000; i--) {
            ValueListApiModel valueListApiModel = new ValueListApiModel();
            // Id and Val are both the year, and the name is the year followed by the grade suffix.
            valueListApiModel.setId((long) i);
            valueListApiModel.setName(i + "级");
            valueListApiModel.setTypeID(ValueListType.Grade.getValue());
            valueListApiModel.setVal(i);
            lst.add(valueListApiModel);
        }
        return lst;
    }

    public static List<ValueListApiModel> getValueListApiModelsLocal(ValueListType valueListType) {
        List<ValueListApiModel> lst = null;
        // Grade lists never read the database; every other type is read from stored rows filtered
        // by its type value.
        if(valueListType == ValueListType.Grade) {
            lst = getGradeValueListApiModelsLocal();
        } else {
            ValueListApiModelDao valueListApiModelDao = DBManager.instance().getDaoSession().getValueListApiModelDao();
            lst = valueListApiModelDao.queryBuilder().where(
                    ValueListApiModelDao.Properties.TypeID.eq(valueListType.getValue())).list();
        }
        return lst;
    }

    /**
     * The fetched lists are returned to the caller but not saved here; an error thrown by first()
     * skips the refresh-time update below.
     */
    public static List<ValueListApiModel> getValueListSync() throws InterruptedException, ExecutionException {
        List<ValueListApiModel> valueListApiModels =
                SnsApi.updateAllValueListAsync()
                        .compose(new MSApi.ApiSchedulers<List<ValueListApiModel>>())
                        .toBlocking().first();
        PolicyManger.setValueListTime(AppDataCache.instance().getUID());
        return valueListApiModels;
    }
    //endregion

    //endregion


    //region 群组类型列表

    public static String getGroupTypeUrl() {
        // Builds the full group-type endpoint URL from its relative path through PBBiz.
        return PBBiz.getSnsCompleteUrl("/Sns/GetGroupType", true);
    }




    /** 根据群gtypeid和当前的层级，获取群在该层级的类型 */
    public static GroupType getGroupType(long gtypeid, short level) {
        // Both the type ID and the level must match a stored row.
        GroupTypeDao dao = DBManager.instance().getDaoSession().getGroupTypeDao();
        List<GroupType> lst = dao.queryBuilder().where(GroupTypeDao.Properties.GTypeID.eq(gtypeid),
                GroupTypeDao.Properties.Level.eq(level)).list();
        // Returns null when nothing matches; when several rows match, the first one the query
        // returns wins.
        if(lst == null || lst.size() == 0)
            return null;
        else
            return lst.get(0);
    }

    /**
     * Null or empty input writes nothing; existing keys are replaced in one transaction.
     */
    public static void saveGroupTypes(final List<GroupType> grouptypes) {
        if(grouptypes != null && grouptypes.size() > 0) {
                    GroupTypeDao dao = DBManager.instance().getDaoSession().getGroupTypeDao();
                    dao.insertOrReplaceInTx(grouptypes);
        }
    }

    /**
     * Clears every stored group type first, so null or empty input leaves the table empty.
     */
    public static void saveGroupTypesAfterClear(final List<GroupType> grouptypes) {
                GroupTypeDao dao = DBManager.instance().getDaoSession().getGroupTypeDao();
                dao.deleteAll();
                saveGroupTypes(grouptypes);
    }

    public static List<GroupType> getGroupTypesSync() throws InterruptedException, ExecutionException {
        // The refresh time is stored only after the request emits, before the list is handed back
        // to the caller.
        return SnsApi.updateGroupTypeAsync().map(new Func1<List<GroupType>, List<GroupType>>() {
            @Override
            public List<GroupType> call(List<GroupType> groupTypes) {
                PolicyManger.setGroupTypeTime(AppDataCache.instance().getUID());
                return groupTypes;
            }
        })
                .compose(new MSApi.ApiSchedulers<List<GroupType>>())
                .toBlocking()
                .first();
    }
    
    //endregion 群类型


    //region 群成员类型列表

    public static String getMemberTypeUrl() {
        return PBBiz.getSnsCompleteUrl("/Sns/GetGroupMemberType", true);
    }

    /**
     * Called by getMemberTypesSync with the freshly fetched list; uses plain insert rather than
     * insert-or-replace after the table is emptied.
     */
    public static void saveMemberTypesAfterClear(final List<MemberType> memberTypes) {
                MemberTypeDao memberTypeDao = DBManager.instance().getDaoSession().getMemberTypeDao();
                memberTypeDao.deleteAll();
                memberTypeDao.insertInTx(memberTypes);
    }

    /** 获取群成员、老师、职务列表 */
    public static List<MemberType> getMemberTypes(long gtypeid) {
        MemberTypeDao dao = DBManager.instance().getDaoSession().getMemberTypeDao();
        return dao.queryBuilder().where(MemberTypeDao.Properties.GTypeID.eq(gtypeid)).list();
    }
    /** 获取该类型群的成员类型总数 */
    public static long getMemberTypesCount(long gtypeid) {
        MemberTypeDao dao = DBManager.instance().getDaoSession().getMemberTypeDao();
        // Counts matching rows in the database without loading them.
        return dao.queryBuilder().where(MemberTypeDao.Properties.GTypeID.eq(gtypeid)).count();
    }
    /** 获取群成员、职务列表(不含老师) */
    public static List<MemberType> getMemberTypesNoTeacher(long gtypeid) {
        MemberTypeDao dao = DBManager.instance().getDaoSession().getMemberTypeDao();
        // Same group-type filter as getMemberTypes, additionally excluding the teacher member type
        // ID from BLConfig.
        return dao.queryBuilder().where(MemberTypeDao.Properties.GTypeID.eq(gtypeid),
                MemberTypeDao.Properties.MTypeID.notEq(BLConfig.MEMBER_TYPE_TEACHER)).list();
    }
    /** 根据mtypeid获取MemberType */
    public static List<MemberType> getMemberTypesByMtypeID(long mtypeid) {
        MemberTypeDao dao = DBManager.instance().getDaoSession().getMemberTypeDao();
        // Filters by member type only, across all group types, so several rows can come back.
        return dao.queryBuilder().where(MemberTypeDao.Properties.MTypeID.eq(mtypeid)).list();
    }


    /** 获取广告列表(公共的，无需指定用户) */
    @Deprecated
    public static List<AD> getADsSync(ADType adType, int topn) throws InterruptedException, ExecutionException {
        // Blocks until the first list of up to topn ads of the given type arrives; nothing is
        // stored here.
        return PublicApi.getADListByType(adType, topn).compose(new MSApi.ApiSchedulers<List<AD>>()).toBlocking().first();
    }

    /**
     * Fetches one ad, stores it and optionally posts the update event; saveAd ignores a null
     * result.
     */
    public static AD getADSync(long adid, boolean activeEvent) throws InterruptedException, ExecutionException {
        AD ad = PublicApi.getADByID(adid).compose(new MSApi.ApiSchedulers<AD>()).toBlocking().first();
        saveAd(ad, activeEvent);
        return ad;
    }

    /**
     * 同步刷新广告数据
     */
    public static void refreshAdsSync() throws InterruptedException, ExecutionException {
        //main，发现页头部广告
        List<AD> adList = OtherBiz.getADsSync(ADType.UXTop, 10);
        // Each type is fetched and then replaces its own stored ads with up to 10 new ones; if the
        // first fetch throws, the second type is never refreshed.
        OtherBiz.saveAds(adList, ADType.UXTop.getValue(), true, true);
        //blog,圈子页头部广告
        List<AD> adBlogList = OtherBiz.getADsSync(ADType.FBlogTop, 10);
        OtherBiz.saveAds(adBlogList, ADType.FBlogTop.getValue(), true, true);
    }

    /**
     * 保存广告
     */
    public static void saveAds(List<AD> adList, int adTypeID, boolean clearOld, boolean activeEvent) {
        // With clearOld, only rows of this ad type are deleted, before inserting, so other types
        // stay.
        ADDao dao = DBManager.instance().getDaoSession().getADDao();
        if(clearOld) {
            dao.queryBuilder().where(ADDao.Properties.TypeID.eq(adTypeID))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // With clearOld and an empty or null list, the type ends up with no ads, and the event
        // below is still posted.
        if(adList != null && adList.size() > 0) {
            dao.insertOrReplaceInTx(adList);
        }
        if(activeEvent) {
            EventCenter.OtherEvent.postUpdateAdEvent(adTypeID);
        }
    }

    /**
     * Null input does nothing and posts no event; otherwise the event carries the ad's own type
     * ID.
     */
    public static void saveAd(AD advert, boolean activeEvent) {
        if(advert != null) {
            ADDao dao = DBManager.instance().getDaoSession().getADDao();
            dao.insertOrReplaceInTx(advert);
            if(activeEvent)
                EventCenter.OtherEvent.postUpdateAdEvent(advert.getTypeID());
        }
    }

    public static List<AD> getAdsList(int typeId) {
        // Delegates to PublicBiz after mapping the numeric type through ADType.valueOf.
        return PublicBiz.INSTANCE.queryADList(ADType.valueOf(typeId), true);
    }

    public static List<MemberType> getMemberTypesSync() throws InterruptedException, ExecutionException {
        // The future serves as both success and error listener for the Volley request, and
        // future.get() blocks until one of them fires.
        RequestFuture<List<MemberType>> future = RequestFuture.newFuture();
        APIListTRequest<MemberType> request = new APIListTRequest<MemberType>(
                getMemberTypeUrl(),
                null,
                MemberType.class,
                future,
                future);
        // Volley delivers responses on the main thread, so the blocking get() below cannot
        // complete if this method runs on it.
        VolleyUtil.addToQueue(UXApp.instance(), request);
        List<MemberType> mTypeBeans = future.get();
        // Reached only after a successful response; a failed request throws ExecutionException
        // from get() before the table is cleared.
        saveMemberTypesAfterClear(mTypeBeans);
        PolicyManger.setMemberTypeTime(AppDataCache.instance().getUID());

        return mTypeBeans;
    }

    //region ---  STRING TABLE  -----

    public static List<StringTable> getSubjects() {
        // Only subject-type rows, ordered by descending Id.
        final StringTableDao mStrTableDao = DBManager.instance().getDaoSession().getStringTableDao();
        return mStrTableDao.queryBuilder().where(StringTableDao.Properties.Type.eq(StrTableType.Subject.getValue()))
                .orderDesc(StringTableDao.Properties.Id).list();
    }

    public static void saveSubjects(List<StringTable> vals) {
        final StringTableDao mStrTableDao = DBManager.instance().getDaoSession().getStringTableDao();
        mStrTableDao.insertOrReplaceInTx(vals);
    }

    /**
     * Removes any subject row with the same Val before inserting, so saving through here keeps one
     * row per subject value.
     */
    public static void saveSubject(StringTable val) {
        final StringTableDao mStrTableDao = DBManager.instance().getDaoSession().getStringTableDao();
        mStrTableDao.queryBuilder().where(StringTableDao.Properties.Type.eq(StrTableType.Subject.getValue()),
                StringTableDao.Properties.Val.eq(val.getVal())).buildDelete().executeDeleteWithoutDetachingEntities();
        mStrTableDao.insert(val);
    }

    public static void deleteSubjects(StringTable val) {
        final StringTableDao mStrTableDao = DBManager.instance().getDaoSession().getStringTableDao();
        // Deletes by the entity's key.
        mStrTableDao.delete(val);
    }

    //endregion


}
