package ucux.app.managers;

import android.content.Context;

import ms.frame.manager.MSLogger;
import ucux.lib.config.EnvConfig;

/**
 * Tencent MTA statistics. The MTA SDK is not part of this build: the calls are logged only.
 */
public class MTAManager {

    public static void activeMTA(Context context) {
        MSLogger.i("MTA active, key=" + EnvConfig.MTA_KEY);
    }

    public static void reportMsg(Context context, String msg, Throwable e) {
        MSLogger.i("MTA report: " + msg + " " + e);
    }
}
