/*
 * Records in the private "policy" SharedPreferences when each kind of per-user data was last
 * refreshed, and tells whether it is due again. Each kind has its own key prefix with the user ID
 * appended, so users on one device are tracked apart. A set...Time call after a refresh starts a
 * new wait of more than a day before the matching check is true again.
 */
package ucux.frame.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import ucux.frame.FrameApp;

/** When per-user data is due for a refresh from the server: the time of the last refresh, by user. */
public class PolicyManger {

    private static SharedPreferences prefs() {
        return FrameApp.instance().getSharedPreferences("policy", Context.MODE_PRIVATE);
    }

    private static boolean isDue(String key, long uid) {
        // A key never set reads as 0, so the first check for a user is always due. A time stored
        // at 10:00 yesterday becomes due only once more than DAY_IN_MILLIS has passed, just after
        // 10:00 today.
        return System.currentTimeMillis() - prefs().getLong(key + uid, 0) > DateUtils.DAY_IN_MILLIS;
    }

    private static void setTime(String key, long uid) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next isDue already sees the new time.
        prefs().edit().putLong(key + uid, System.currentTimeMillis()).apply();
    }

    public static boolean isUpdateRecommandRoom(long uid) {
        // The key is prefix plus uid, so uid 42 gives recommand_room_42.
        return isDue("recommand_room_", uid);
    }

    public static void setRecommandRoomTime(long uid) {
        setTime("recommand_room_", uid);
    }

    public static void setGroupPermissionTime(long uid) {
        setTime("group_permission_", uid);
    }

    public static void setValueListTime(long uid) {
        setTime("value_list_", uid);
    }

    public static void setGroupTypeTime(long uid) {
        setTime("group_type_", uid);
    }

    public static void setMemberTypeTime(long uid) {
        setTime("member_type_", uid);
    }

    public static boolean isDailyTaskDue(long uid) {
        return isDue("daily_task_", uid);
    }

    public static void setDailyTaskTime(long uid) {
        setTime("daily_task_", uid);
    }
}
