/*
 * Keeps per-user flags and a login time in a private SharedPreferences file named from the uid, so
 * each uid has its own file and keys never clash between users. Every call reopens the file
 * through prefs, and setters use apply, which updates memory at once and writes to disk later.
 */
package ucux.mgr.cache;

import android.content.Context;
import android.content.SharedPreferences;

import ucux.lib.LibApp;

/**
 * Per-user values, in the preferences file "user_xml_&lt;uid&gt;".
 */
public class UserCache {

    private static SharedPreferences prefs(long uid) {
        return LibApp.Companion.instance().getSharedPreferences("user_xml_" + uid, Context.MODE_PRIVATE);
    }

    //该用户是否已按 3.0.604211 的要求刷新过联系人
    public static boolean isNeedRefreshContactBy201604211(long uid) {
        // The key records that the refresh was done, so a missing key (default false) means a
        // refresh is still needed.
        return !prefs(uid).getBoolean("refreshed_contact_201604211", false);
    }

    public static void setIsNeedRefreshContactBy201604211(long uid) {
        prefs(uid).edit().putBoolean("refreshed_contact_201604211", true).apply();
    }

    //最后一次登录的时间（毫秒）
    public static long getLastLoginDate(long uid) {
        // 0 when no login was recorded for this uid.
        return prefs(uid).getLong("last_login_date", 0);
    }

    public static void setLastLoginDate(long uid) {
        prefs(uid).edit().putLong("last_login_date", System.currentTimeMillis()).apply();
    }

    //是否需要首次完整加载数据
    public static void setFirstLoadValue(long uid, boolean isFirst) {
        prefs(uid).edit().putBoolean("first_load", isFirst).apply();
    }
}
