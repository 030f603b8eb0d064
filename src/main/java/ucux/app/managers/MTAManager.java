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

    public static void postLoginEvent(Context context, String uname, String rname, String schoolName) {
        MSLogger.i("MTA login: " + uname + " " + rname + " " + schoolName);
    }

    public static void reportMsg(Context context, String where, Throwable e) {
        MSLogger.i("MTA report: " + where + " " + e);
    }
}
