/*
 * Wraps a focusable PopupWindow holding a ListView. Call create first, because every other method
 * uses the window and list it builds. Callers then fill getListView with an adapter, call update
 * to size the window to its rows, and show or hide it as a drop-down.
 */
package ucux.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

/** A drop-down list in a popup window. */
public class RTPopWinUtil {
    private final Context context;
    private PopupWindow popWin;
    private ListView listView;
    private int height, maxHeight;

    public RTPopWinUtil(Context context) {
        this.context = context;
    }

    /** A width x height window (raised elevationDp) holding a listWidth wide list, at most maxHeight tall. */
    public void create(int width, int height, int elevationDp, int listWidth, int maxHeight) {
        listView = new ListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(listWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        popWin = new PopupWindow(listView, width, height, true);
        popWin.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The elevation is given in dp and set in pixels, so 4 dp at a density of 2.5 becomes 10
        // px.
        popWin.setElevation(elevationDp * context.getResources().getDisplayMetrics().density);
        this.height = height;
        this.maxHeight = maxHeight;
    }

    public ListView getListView() {
        return listView;
    }

    /** Fits the height to the list, capped at maxHeight. */
    public void update() {
        // Measuring with at most maxHeight + 1 lets a list taller than the cap report more than
        // maxHeight. With maxHeight 600 and 900 px of rows the list measures 601, so the window
        // becomes 600 tall; with 400 px of rows it keeps the height given to create. A maxHeight
        // of 0 or less always keeps that height.
        listView.measure(makeMeasureSpec(popWin.getWidth(), EXACTLY), makeMeasureSpec(maxHeight + 1, AT_MOST));
        popWin.setHeight(maxHeight > 0 && listView.getMeasuredHeight() > maxHeight ? maxHeight : height);
        popWin.update();
    }

    public void showAsDropDown(View anchor, int x, int y) {
        popWin.showAsDropDown(anchor, x, y);
    }

    public void hide() {
        popWin.dismiss();
    }
}
