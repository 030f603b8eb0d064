/*
 * Reads this app's version name and orders version names.
 */
package ms.tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class ManifestUtil {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty name rather than an exception.
            return "";
        }
    }

    /** Compares version names part by part, the longer number part being the greater: "4.10.0" comes after "4.9.0". */
    public static int compareVersionName(String a, String b) {
        String[] partsA = a.split("\\."), partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            // Missing parts count as "0", so "4.0" equals "4"; a longer part wins outright, and
            // equal-length parts compare as text ignoring case, so "10" beats "9".
            String partA = i < partsA.length ? partsA[i] : "0", partB = i < partsB.length ? partsB[i] : "0";
            int c = partA.length() != partB.length() ? partA.length() - partB.length() : partA.compareToIgnoreCase(partB);
            if (c != 0) return c;
        }
        return 0;
    }
}
