/*
 * Shows a small popup menu that lists LiveMoreMenu entries, each as an icon and a label, in a
 * ListView. The constructor inflates the layout, binds the list, sizes the window from the number
 * of entries and attaches a MenuAdapter over the same list. A tap on a row looks the entry up
 * through that adapter and hands it, with the popup, to the supplied listener. Without a listener
 * it shows the entry's text as a toast.
 */
package ucux.live.activity.livepush.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import java.util.List;

import ms.tool.ResourceUtil;
import ms.widget.QuickAdapter;

import ucux.frame.util.AppUtil;
import ucux.live.R;

public class LiveMoreMenuPopwin extends PopupWindow {
    Context mContext;
    View mView;
    int mWidth, mHeight;
    List<LiveMoreMenu> mMenus;
    OnLiveMoreMenuClickListener mListener;

    @BindView(R.id.lv_more_menu)
    ListView mListView;
    MenuAdapter mAdapter;

    public LiveMoreMenuPopwin(Context context, List<LiveMoreMenu> menus, OnLiveMoreMenuClickListener listener) {
        super(context);

        mContext = context;
        mMenus = menus;
        mListener = listener;

        mView = LayoutInflater.from(context).inflate(R.layout.popup_live_more_menu, null);
        setContentView(mView);
        // Binding has to happen right after inflation, because mListView is used when the adapter
        // is set at the end of the constructor.
        ButterKnife.bind(this, mView);

        int size = menus.size();
        mWidth = ResourceUtil.dip2px(context, 120);
        // Each row is 32dp tall with an 8dp gap between rows, so three entries give 3*32 + 2*8 =
        // 112dp.
        mHeight = ResourceUtil.dip2px(context, 32) * size + ResourceUtil.dip2px(context, 8) * (size - 1);

        setWidth(mWidth);
        setHeight(mHeight);
        // Focusable plus outside-touchable lets a tap outside the window close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        mAdapter = new MenuAdapter(context, menus);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Returns the size computed in the constructor, so callers can use it to position the popup.
     */
    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @OnItemClick(R.id.lv_more_menu)
    void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            LiveMoreMenu menu = mAdapter.getItem(position);

            if (mListener != null) {
                // The popup is passed along so the listener can dismiss it.
                mListener.onLiveMoreMenuClick(this, menu);

            } else {
                AppUtil.showToast(mContext, menu.text);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mContext, e);
        }
    }


    class MenuAdapter extends QuickAdapter<LiveMoreMenu, MenuVH> {

        public MenuAdapter(Context context) {
            super(context);
        }

        public MenuAdapter(Context context, List<LiveMoreMenu> datas) {
            super(context, datas);
        }

        @Override
        public MenuVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with no parent, so the row takes its size from the list.
            return new MenuVH(LayoutInflater.from(mContext).inflate(R.layout.holder_live_pop_more_menu_item, null));
        }

        @Override
        public void onBindViewHolder(MenuVH holder, int position) {
            holder.bindValue(getItem(position));
        }
    }

    class MenuVH extends QuickAdapter.ViewHolder {
        View mView;
        LiveMoreMenu mMenu;
        ImageView ivIcon;
        TextView tvName;

        public MenuVH(View itemView) {
            super(itemView);
            mView = itemView;

            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        public void bindValue(LiveMoreMenu menu) {
            mMenu = menu;

            ivIcon.setImageResource(menu.drawableId);
            tvName.setText(menu.text);
        }
    }

    public interface OnLiveMoreMenuClickListener {
        void onLiveMoreMenuClick(LiveMoreMenuPopwin popwin, LiveMoreMenu menu);
    }
}
