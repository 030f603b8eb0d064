/*
 * Lists a group's sub-apps and lets rows be removed by swiping. initDatas reads the group id,
 * shows the add button only to group managers, fills the adapter from SubAppBiz, then starts a
 * Volley request whose result replaces the adapter's data. The activity is its own
 * SwipeMenuCreator: getSwipeMenu picks one of four cached menus by whether the row starts a new
 * type section and whether its type allows deletion. A successful removal sets hasChanged, and
 * finish then posts an EventBus event; onDestroy cancels the pending request by TAG.
 */
package ucux.app.activitys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import ms.tool.ResourceUtil;

import org.simple.eventbus.EventBus;

import ucux.app.R;
import ucux.app.adapters.SubAppListAdapter;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.SubAppBiz;
import ucux.app.network.APIListTRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.common.SubApp;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.impl.ISubAppView;
import ucux.lib.UxException;

public class SubAppListActivity extends BaseActivityWithSkin implements
        View.OnClickListener, Response.Listener<List<SubApp>>, Response.ErrorListener, SwipeMenuListView.OnMenuItemClickListener, SwipeMenuCreator {
    /**
     * Volley tag put on the request so onDestroy can cancel it.
     */
    static final String TAG = SubAppListActivity.class.getName();
    SubAppListAdapter adapter;
    SwipeMenuListView listView;
    ImageButton rightImgBtn;
    /**
     * Group id from "extra_data"; 0 is rejected in initDatas.
     */
    long gid = 0;
    /**
     * Set when adapter.remove reports a removal; read in finish.
     */
    boolean hasChanged = false;
    TextView mEmptyView;
    /**
     * Menus built lazily, one per combination of top divider and delete shown, then reused for
     * every matching row.
     */
    SwipeMenu dividerMenu, noDeleteDividerMenu, noDividerMenu, noDeleteAndDividerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_swiplistview_morebtn);
            findViewById(R.id.root_layout).setBackgroundColor(getResources().getColor(R.color.bg_gray));
            applyThemeColorStatusBar();
            findViews();
            initDatas();
        } catch (Exception iex) {
            AppUtil.screenLoadError(this, iex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    public void finish() {
        super.finish();
        // The event carries Integer 68 under the tag "GROUP_SUBAPP_CHANGED" and is posted only
        // when a row was removed.
        if (hasChanged) {
            //广播应用列表改变
            EventBus.getDefault().post(Integer.valueOf(68), "GROUP_SUBAPP_CHANGED");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged TAG, so no response is delivered to the destroyed screen.
        VolleyUtil.cancleRequest(this, TAG);
    }

    private void findViews() {
        findViewById(R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.navTitle)).setText("应用");
        mEmptyView = (TextView) findViewById(R.id.empty_view);
        rightImgBtn = (ImageButton) findViewById(R.id.navMore);
        listView = (SwipeMenuListView) findViewById(R.id.listView);
    }

    private void initDatas() throws UxException {
        gid = getIntent().getLongExtra("extra_data", 0);
        // A missing or zero id throws UxException, which onCreate catches and reports through
        // screenLoadError.
        if (gid == 0)
            throw new UxException("参数错误");

        // Only group managers get the add button and its click handler.
        if (!ContactsBiz.isGroupManager(gid)) {
            rightImgBtn.setVisibility(View.GONE);
        } else {
            rightImgBtn.setVisibility(View.VISIBLE);
            rightImgBtn.setImageResource(R.drawable.slt_add_small);
            rightImgBtn.setOnClickListener(this);
        }

        // Locally stored apps are shown first, before the network request answers.
        List<ISubAppView> subApps = SubAppBiz.getGroupApps(gid, true, true);
        adapter = new SubAppListAdapter(this, subApps);
        listView.setAdapter(adapter, this);
        listView.setOnMenuItemClickListener(this);
        initDataAsync();
    }

    private void initDataAsync() {
        // The empty view doubles as a loading message and is hidden in the finally block of both
        // Volley callbacks.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setText("正在加载，请稍后...");

        String url = SubAppBiz.getUserUnselectUrl();
        // The activity serves as both the success and the error listener.
        APIListTRequest<SubApp> request = new APIListTRequest<SubApp>(url, null, SubApp.class, this, this);
        request.setTag(TAG);
        VolleyUtil.start(this, request);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                IntentUtil.runAddSubAppActy(this, 2, gid);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // An error keeps the list already shown; an empty adapter is installed only when none
            // exists.
            if (adapter == null) {
                adapter = new SubAppListAdapter(this, null);
                listView.setAdapter(adapter, this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(List<SubApp> subApps) {
        try {
            // A new adapter wraps the server list as ISubAppView items; an existing one has its
            // data replaced through changeDatas.
            if (adapter == null) {
                if (subApps == null) {
                    adapter = new SubAppListAdapter(this, null);
                } else {
                    adapter = new SubAppListAdapter(this, new ArrayList<ISubAppView>(subApps));
                }
                listView.setAdapter(adapter, this);
            } else {
                adapter.changeDatas(subApps);
            }
        } catch (Exception ex) {
        } finally {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            // Each menu holds a single delete item, so any click removes the row at that position.
            if (adapter.remove(position)) hasChanged = true;
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
        return false;
    }

    @Override
    public SwipeMenu getSwipeMenu(Context context, int position) {
        SwipeMenu swipeMenu = null;
        try {
            boolean isShowDivider = false;
            ISubAppView data = (ISubAppView) adapter.getItem(position);
            // A row starts a section when it is first or its type differs from the row above;
            // types 1, 1, 2 give dividers on rows 0 and 2.
            if (position == 0 || (data.getType() != ((ISubAppView) adapter.getItem(position - 1)).getType())) {
                isShowDivider = true;
            }

            if (isShowDivider) {      //有分割线
                // Type 1 rows get a menu whose delete item is hidden.
                if (data.getType() == 1) {  //不可删除
                    if (noDeleteDividerMenu == null) {
                        noDeleteDividerMenu = createSwipeMenu(isShowDivider, false, context);
                    }
                    swipeMenu = noDeleteDividerMenu;
                } else {        //可删除
                    if (dividerMenu == null) {
                        dividerMenu = createSwipeMenu(isShowDivider, true, context);
                    }
                    swipeMenu = dividerMenu;
                }
            } else {    //无分割线
                if (data.getType() == 1) {    //不可删除
                    if (noDeleteAndDividerMenu == null) {
                        noDeleteAndDividerMenu = createSwipeMenu(isShowDivider, false, context);
                    }
                    swipeMenu = noDeleteAndDividerMenu;
                } else {      //可删除
                    if (noDividerMenu == null) {
                        noDividerMenu = createSwipeMenu(isShowDivider, true, context);
                    }
                    swipeMenu = noDividerMenu;
                }
            }

        } catch (Exception ex) {
            // Any failure, such as a bad position, falls back to a plain empty menu.
            swipeMenu = new SwipeMenu(context);
        }
        return swipeMenu;
    }

    /**
     * Every menu has a 15dp gray top divider setting and one 90dp red delete item; the flags only
     * toggle the divider and whether the menu shows.
     */
    private SwipeMenu createSwipeMenu(boolean isShowDivider, boolean isShowMenu, Context context) {
        SwipeMenu swipeMenu = new SwipeMenu(context);

        //设置是否展示顶部分割线
        swipeMenu.setShowTopDivider(isShowDivider);
        swipeMenu.setDividerColor(context.getResources().getColor(R.color.bg_gray));
        swipeMenu.setDividerHeight(ResourceUtil.dip2px(context, 15));

        SwipeMenuItem deleteItem = new SwipeMenuItem(context);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        deleteItem.setWidth(ResourceUtil.dip2px(context, 90));
        deleteItem.setIcon(R.drawable.swiprefesh_ic_delete);
        swipeMenu.addMenuItem(deleteItem);

        //设置是否展示菜单
        swipeMenu.setShowMenu(isShowMenu);
        return swipeMenu;
    }

    @Override
    public int getMenuViewTypeCount() {
        return 1;
    }

    @Override
    public int getMenuItemViewType(int position) {
        return 1;
    }
}
