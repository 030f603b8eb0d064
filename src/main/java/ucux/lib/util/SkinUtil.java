package ucux.lib.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class SkinUtil {

    /** Entry name of a resource id (e.g. "skin_color_primary"), the key a skin overrides it by. */
    public static String getResourceEntryName(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
