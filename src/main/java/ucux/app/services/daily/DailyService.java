package ucux.app.services.daily;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import ucux.app.biz.SubAppBiz;
import ucux.app.v4.activitys.home.TabManager;
import ucux.frame.api.PublicApi;
import ucux.frame.manager.PolicyManger;
import ucux.mgr.cache.AppDataCache;

/** Once a day per user: the home tab configuration and the found sub-apps are fetched again. */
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
        if (uid <= 0 || !PolicyManger.isDailyTaskDue(uid)) return;
        try {
            TabManager.getInstance().saveTabs(PublicApi.getUserTabs().toBlocking().first().Tabs);
            SubAppBiz.refreshFoundSubAppsSync();
            PolicyManger.setDailyTaskTime(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
