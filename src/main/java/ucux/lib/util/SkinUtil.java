package ucux.lib.util;

import android.content.Context;

public class SkinUtil {

    /** Entry name of a resource id (e.g. "skin_color_primary"), the key a skin overrides it by. */
    public static String getResourceEntryName(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }
}
