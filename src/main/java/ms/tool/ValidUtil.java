/*
 * URL check: null is false, otherwise the whole string must match Patterns.WEB_URL.
 */
package ms.tool;

import android.util.Patterns;

public class ValidUtil {

    public static boolean isUrl(String s) {
        return s != null && Patterns.WEB_URL.matcher(s).matches();
    }
}
