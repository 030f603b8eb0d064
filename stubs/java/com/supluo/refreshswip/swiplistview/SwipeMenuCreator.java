// Stands in for the supluo fork of SwipeMenuListView (no registry serves it): the menu of each row.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;

public interface SwipeMenuCreator {
    SwipeMenu getSwipeMenu(Context context, int position);

    int getMenuViewTypeCount();

    int getMenuItemViewType(int position);
}
