package ms.tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class ManifestUtil {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Compares version names part by part, the longer number part being the greater: "4.10.0" comes after "4.9.0". */
    public static int compareVersionName(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.length() != q.length() ? p.length() - q.length() : p.compareToIgnoreCase(q);
            if (c != 0) return c;
        }
        return 0;
    }
}
