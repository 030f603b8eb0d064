/*
 * Colours or clears the status bar from Android 5.0 on, returning at once on older systems. The
 * transparent variant lets the layout extend under the bar, clears the bar through
 * setStatusBarColor and pushes the given views down by the system status bar height.
 */
package easy.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Status bar colouring (Android 5.0 and later; older systems keep their bar). */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the bar-background flag set, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Lays the content under a transparent status bar; each offset view moves down by the bar's height. */
    public static void setTransparentBarForImage(Activity activity, View... offsetViews) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, Color.TRANSPARENT);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        for (View v : offsetViews) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin += height;
            v.requestLayout();
        }
    }

    public static void setTransparentBarStyle(Activity activity) {
        setTransparentBarForImage(activity);
    }
}
