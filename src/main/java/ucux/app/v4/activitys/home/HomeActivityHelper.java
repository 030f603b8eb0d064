/*
 * Carries out the start-up and tear-down work that HomeActivity delegates through its lifecycle
 * calls. On create, it registers a connectivity receiver, then runs one-off actions. These actions
 * are a whitelist alert, the daily service task, an asynchronous device upload, a login analytics
 * event and an ad upload interval. On destroy, it unregisters the receiver and stops the ad
 * interval. The resume hook does nothing.
 */
package ucux.app.v4.activitys.home;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import ms.frame.network.MSApi;

import rx.Subscription;

import ucux.app.BaseFlavors;
import ucux.app.biz.GroupBiz;
import ucux.app.components.NetworkChangedReceiver;
import ucux.app.managers.MTAManager;
import ucux.app.services.daily.DailyService;
import ucux.app.v4.activitys.impl.IActivity;
import ucux.frame.api.UserApi;
import ucux.frame.manager.ad.ADResponseManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;

final class HomeActivityHelper implements IActivity {
    private HomeActivity mHomeActy;
    private NetworkChangedReceiver mNetChangedReceiver;

    HomeActivityHelper(HomeActivity activity) {
        mHomeActy = activity;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        // The receiver is registered before the other actions, and onDestroy unregisters it.
        registerNetReceiver();
        doActionOnCreate();
    }

    private void doActionOnCreate() {
        BaseFlavors.Companion.tryShowWhiteListAlert(mHomeActy);
        DailyService.startDailyServiceTask(mHomeActy);

        setUserDeviceAsync();
        postMtaInfo();
        ADResponseManager.INSTANCE.startUploadInterval();
    }

    private void postMtaInfo() {
        // Sends the cached user's name and RName together with the school name as a login event.
        String uname = AppDataCache.instance().getUser().getName();
        String rname = AppDataCache.instance().getUser().getRName();
        MTAManager.postLoginEvent(mHomeActy, uname, rname, GroupBiz.getSchoolName());
    }

    private void setUserDeviceAsync() {
        try {
            // The subscription is handed to the activity through addSubscription. Errors get the
            // default handling and are then printed. Exceptions thrown while building the call are
            // caught below.
            Subscription subscription = UserApi.setUserDeviceAsync()
                    .compose(new MSApi.ApiSchedulers<>())
                    .subscribe(new DefaultSubscriber<Object>(){
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            e.printStackTrace();
                        }
                    });
            mHomeActy.addSubscription(subscription);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Required by IActivity; there is no per-resume work.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // The receiver is null only if onCreate never ran, so the check avoids unregistering a
        // receiver that was never registered.
        if (null != mNetChangedReceiver) {
            mHomeActy.unregisterReceiver(mNetChangedReceiver);
        }
        // Pairs with startUploadInterval in doActionOnCreate.
        ADResponseManager.INSTANCE.stopUploadInterval();
    }



    /**
     * Listens for the system connectivity-change broadcast on behalf of the activity.
     */
    private void registerNetReceiver() {
        mNetChangedReceiver = new NetworkChangedReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mHomeActy.registerReceiver(mNetChangedReceiver, mFilter);
    }
}
