package ucux.app.biz;

import android.content.Context;

import ms.frame.manager.MSLogger;
import ucux.mgr.cache.AppDataCache;

/**
 * Tencent XG push. The XG SDK is not part of this build: registration is logged only.
 */
public class PushBiz {

    public static void registXGPush(Context context) {
        MSLogger.i("XG push register: uid=" + AppDataCache.instance().getUID() + " accessId=" + AppDataCache.instance().getPushID());
    }
}
