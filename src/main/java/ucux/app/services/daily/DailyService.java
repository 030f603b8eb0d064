/*
 * Runs on the IntentService worker thread, so every fetch blocks. The RxJava calls are awaited
 * with toBlocking().first(), and the Volley group-session request is awaited through a
 * RequestFuture. The steps run in order, and any exception stops the rest.
 */
package ucux.app.services.daily;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.volley.toolbox.RequestFuture;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ucux.app.UXApp;
import ucux.app.biz.OtherBiz;
import ucux.app.biz.SDBiz;
import ucux.app.biz.SubAppBiz;
import ucux.app.network.APIListTRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.v4.activitys.home.TabManager;
import ucux.entity.session.sd.GroupSD;
import ucux.frame.api.PublicApi;
import ucux.frame.api.UserApi;
import ucux.frame.biz.SessionBiz;
import ucux.frame.manager.PolicyManger;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * Once a day per user, and on the first start after a login: the user, his group sessions and cloud accounts,
 * group roles, value lists, group types, ads, the home tab configuration and the found sub-apps are fetched again.
 */
public class DailyService extends IntentService {

    public DailyService() {
        super("DailyService");
    }

    public static void startDailyServiceTask(Context context) {
        context.startService(new Intent(context, DailyService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long uid = AppDataCache.instance().getUID();
        // && binds tighter than ||: a uid of 0 or less always returns. Otherwise the service
        // returns only when the login flag is unset and the per-user due check also says no.
        if (uid <= 0 || !AppDataCache.instance().isInitFromLogin() && !PolicyManger.isDailyTaskDue(uid)) return;
        try {
            DBManager.instance().getDaoSession().getUserDao().insertOrReplace(UserApi.getCurUserInfoAsync().toBlocking().first());
            RequestFuture<List<GroupSD>> groupSDs = RequestFuture.newFuture();
            // The future is both the success and the error listener. Null params make this a GET
            // for page 1 of SDBiz.PAGE_SIZE_SD sessions.
            VolleyUtil.addToQueue(UXApp.instance(), new APIListTRequest<>(SDBiz.getInitGroupSDs(SDBiz.PAGE_SIZE_SD, 1), null, GroupSD.class, groupSDs, groupSDs));
            // Waits at most 30 seconds; a timeout or a request error throws and skips every later
            // step.
            SDBiz.saveGroupSDApiModels(groupSDs.get(30, TimeUnit.SECONDS));
            SessionBiz.INSTANCE.updateCloudSdsFromServer().toBlocking().first();
            OtherBiz.getGroupPermissionSync();
            OtherBiz.getValueListSync();
            OtherBiz.getGroupTypesSync();
            OtherBiz.getMemberTypesSync();
            OtherBiz.refreshAdsSync();
            TabManager.getInstance().saveTabs(PublicApi.getUserTabs().toBlocking().first().Tabs);
            SubAppBiz.refreshFoundSubAppsSync();
            // Stored only when every step above finished without throwing, so a failed run does
            // not record the time.
            PolicyManger.setDailyTaskTime(uid);
        } catch (Exception e) {
            // Failures are only printed; nothing is retried here.
            e.printStackTrace();
        }
    }
}
