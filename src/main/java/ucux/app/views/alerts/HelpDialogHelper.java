package ucux.app.views.alerts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import ucux.lib.LibApp;

/**
 * First-use guides: each is shown once, and its key is remembered in preferences.
 */
public class HelpDialogHelper {
    private static final String PREF_NAME = "help_dialog";

    /**
     * @return true once the guide stored under the key was shown
     */
    public static boolean getValue(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * Shows the guide under the key unless it was shown before.
     */
    public static void showHelp(Context context, String key, String message) {
        if (getValue(key)) return;
        prefs().edit().putBoolean(key, true).apply();
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("知道了", null).show();
    }

    private static SharedPreferences prefs() {
        return LibApp.Companion.instance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
