/*
 * Refreshes three locally cached server tables: group permissions, value lists and group types.
 * Each call fetches, unwraps the ApiResult with MSApi.ApiCheckResultFunc, then replaces the whole
 * table inside doOnNext. Group permissions and group types use a Retrofit service created on first
 * use and shared afterwards, while value lists go through BaseApi's service. Nothing runs until
 * the returned Observable is subscribed, and the database write happens on the thread that emits
 * the result.
 */
package ucux.frame.api;

import java.util.List;

import ms.frame.network.MSApi;
import retrofit2.http.GET;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.dao.DaoSession;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiResult;
import ucux.mgr.db.DBManager;
import ucux.pb.PageViewModel;
import ucux.util.BLConst;

/** The user's group roles, the value lists and the group types: fetched and stored in place of the old ones. */
public class SnsApi {
    public interface Service {
        @GET("sns/v3/Sns/GetGroupPermissions")
        Observable<ApiResult<List<GroupPermission>>> getGroupPermissions();

        @GET("sns/v3/Sns/GetGroupType")
        Observable<ApiResult<List<GroupType>>> getGroupType();
    }

    private static Service service;

    private static Service service() {
        // Created on the first call and reused by every later call.
        if (service == null) service = ApiClient.getInstance().getRetrofit().create(Service.class);
        return service;
    }

    private static DaoSession db() {
        return DBManager.instance().getDaoSession();
    }

    /**
     * The permissions are emitted only after they are stored, so a subscriber already sees the
     * updated table.
     */
    public static Observable<List<GroupPermission>> updateGroupPermissionsAsync() {
        return service().getGroupPermissions().flatMap(new MSApi.ApiCheckResultFunc<List<GroupPermission>>())
                .doOnNext(new Action1<List<GroupPermission>>() {
                    @Override
                    public void call(List<GroupPermission> list) {
                        // Clearing first removes rows the server no longer returns. An empty list
                        // leaves the table empty.
                        db().getGroupPermissionDao().deleteAll();
                        db().getGroupPermissionDao().insertInTx(list);
                    }
                });
    }

    public static Observable<List<ValueListApiModel>> updateAllValueListAsync() {
        // Makes sure BaseApi.service exists before the next line uses it.
        BaseApi.checkService();
        // Asks for page 1 of the sns v3 value lists with BLConst.PAGE_SIZE_VALUE_LIST as its size.
        // Only that first page is fetched and stored.
        return BaseApi.service.getValueList("sns", "v3", 1, BLConst.PAGE_SIZE_VALUE_LIST)
                .flatMap(new MSApi.ApiCheckResultFunc<PageViewModel<ValueListApiModel>>())
                .map(new Func1<PageViewModel<ValueListApiModel>, List<ValueListApiModel>>() {
                    @Override
                    public List<ValueListApiModel> call(PageViewModel<ValueListApiModel> page) {
                        // Keeps only the page's item list and drops the paging data around it.
                        return page.ViewModelList;
                    }
                })
                .doOnNext(new Action1<List<ValueListApiModel>>() {
                    @Override
                    public void call(List<ValueListApiModel> list) {
                        // Uses the same replace-the-table pattern as the group permissions,
                        // applied to the items of the fetched page.
                        db().getValueListApiModelDao().deleteAll();
                        db().getValueListApiModelDao().insertInTx(list);
                    }
                });
    }

    public static Observable<List<GroupType>> updateGroupTypeAsync() {
        return service().getGroupType().flatMap(new MSApi.ApiCheckResultFunc<List<GroupType>>())
                .doOnNext(new Action1<List<GroupType>>() {
                    @Override
                    public void call(List<GroupType> list) {
                        // Replaces the group types wholesale, so a type the server stops sending
                        // disappears from the table.
                        db().getGroupTypeDao().deleteAll();
                        db().getGroupTypeDao().insertInTx(list);
                    }
                });
    }
}
