/*
 * Static logging gate: until init sets the flag to true every call drops its message; i and the
 * one-argument d use the tag from init, "MSLogger" by default.
 */
package ms.frame.manager;

import android.util.Log;

/**
 * Log wrapper: silent unless initialized in debug mode.
 */
public class MSLogger {
    private static boolean sDebug = false;
    private static String sTag = "MSLogger";

    public static void init(boolean debug, String tag) {
        sDebug = debug;
        sTag = tag;
    }

    public static void i(String msg) {
        if (sDebug) Log.i(sTag, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) Log.d(tag, msg);
    }

    public static void d(String msg) {
        if (sDebug) Log.d(sTag, msg);
    }
}
