// Stands in for the supluo fork of SwipeMenuListView (no registry serves it): each row slides left to show its
// menu buttons (content description "swipe_menu_<index>"); a tap on one calls the OnMenuItemClickListener.
package com.supluo.refreshswip.swiplistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private OnMenuItemClickListener mListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public void setAdapter(final ListAdapter adapter, final SwipeMenuCreator creator) {
        final BaseAdapter rows = new BaseAdapter() {
            public int getCount() {
                return adapter.getCount();
            }

            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            public View getView(final int position, View convertView, ViewGroup parent) {
                final SwipeMenu menu = creator.getSwipeMenu(getContext(), position);
                LinearLayout row = new LinearLayout(getContext());
                row.addView(adapter.getView(position, null, row), getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
                for (int i = 0; menu.showMenu && i < menu.items.size(); i++) {
                    final int index = i;
                    ImageView button = new ImageView(getContext());
                    button.setImageResource(menu.items.get(i).icon);
                    button.setBackground(menu.items.get(i).background);
                    button.setContentDescription("swipe_menu_" + i);
                    button.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            ((HorizontalScrollView) v.getParent().getParent()).smoothScrollTo(0, 0);
                            if (mListener != null) mListener.onMenuItemClick(position, menu, index);
                        }
                    });
                    row.addView(button, menu.items.get(i).width, LayoutParams.MATCH_PARENT);
                }
                HorizontalScrollView slide = new HorizontalScrollView(getContext());
                slide.setHorizontalScrollBarEnabled(false);
                slide.addView(row);
                if (!menu.showTopDivider) return slide;
                LinearLayout box = new LinearLayout(getContext());
                box.setOrientation(LinearLayout.VERTICAL);
                View divider = new View(getContext());
                divider.setBackgroundColor(menu.dividerColor);
                box.addView(divider, LayoutParams.MATCH_PARENT, menu.dividerHeight);
                box.addView(slide);
                return box;
            }
        };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }
        });
        setAdapter(rows);
    }
}
