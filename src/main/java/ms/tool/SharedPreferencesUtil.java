/*
 * The file is opened in MODE_PRIVATE on every call, and reads return the given default when the
 * key is absent.
 */
package ms.tool;

import android.content.Context;
import android.content.SharedPreferences;

/** One-value reads and writes of a named preferences file. */
public class SharedPreferencesUtil {
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key, String def) {
        return prefs(context, file).getString(key, def);
    }

    public static void setString(Context context, String file, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the value.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int def) {
        return prefs(context, file).getInt(key, def);
    }

    public static void setInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }
}
