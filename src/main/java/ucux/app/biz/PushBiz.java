package ucux.app.biz;

import android.content.Context;

import java.util.List;

import ms.frame.manager.MSLogger;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import ucux.entity.common.BasePushMsg;
import ucux.frame.api.BaseApi;
import ucux.mgr.cache.AppDataCache;

/**
 * Tencent XG push. The XG SDK is not part of this build: registration is logged only.
 */
public class PushBiz {
    private static final PushBiz INSTANCE = new PushBiz();
    private long lastMaxID;

    public static PushBiz instance() {
        return INSTANCE;
    }

    public static void registXGPush(Context context) {
        MSLogger.i("XG push register: uid=" + AppDataCache.instance().getUID() + " accessId=" + AppDataCache.instance().getPushID());
    }

    /** Pulls the pushes after the last one pulled (from the start when firstGet) and hands them to callback. */
    public void doPushTask(boolean firstGet, Action1<List<BasePushMsg>> callback) {
        BaseApi.getPushConfirmListAsync(lastMaxID, firstGet, 20).subscribeOn(Schedulers.io()).subscribe(msgs -> {
            for (BasePushMsg m : msgs) lastMaxID = Math.max(lastMaxID, m.MsgID);
            if (callback != null) callback.call(msgs);
        }, Throwable::printStackTrace);
    }
}
