// Stands in for the supluo fork of SwipeMenuListView (no registry serves it): a row's menu items, whether
// they show, and a divider above the row.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();
    boolean showTopDivider, showMenu = true;
    int dividerColor, dividerHeight;

    public SwipeMenu(Context context) {
    }

    public void setShowTopDivider(boolean show) {
        showTopDivider = show;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public void setShowMenu(boolean show) {
        showMenu = show;
    }
}
