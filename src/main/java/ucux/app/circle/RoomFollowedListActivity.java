/*
 * Shows the members who follow a circle room in a sticky-header list with a side letter index,
 * loads them over the network, and lets admins add more through a multi-select contact picker.
 * onCreate reads the intent extras, builds the views, creates the adapter and starts the first
 * load. The adapter gets this activity as its data-change observer, and onDataChanged rebuilds the
 * index bar from the adapter's sections. A picker result of RESULT_OK triggers a reload, and once
 * any load has succeeded, finish hands the adapter's count back to the caller.
 */
package ucux.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import ms.tool.DeviceUtil;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.FBlogBiz;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.network.APIListTRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.session.blog.Follow;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class RoomFollowedListActivity extends BaseActivityWithSkin implements
        View.OnClickListener, AdapterView.OnItemClickListener, RoomFollowAdapter.IDataChangedObserver, IIndexBarFilter {
    /**
     * Alias used inside the anonymous Runnable and Volley listeners, where a bare this would refer
     * to the inner class instead of the activity.
     */
    RoomFollowedListActivity mActivity = this;

    /**
     * Read from the "extra_boolean" extra, false when absent; it decides whether the Add button
     * shows and is also handed to the adapter.
     */
    boolean isAdmin;

    StickyListHeadersListView mRefreshView;
    RoomFollowAdapter mAdapter;
    /**
     * Becomes true only inside a successful response callback; finish reads it to decide whether
     * to set a result at all.
     */
    boolean isRefreshData = false;
    TextView mEmptyView;
    IndexBarView mIndexBarView;
    /**
     * From the "EXTRA_PRIMARY" extra, 0 when missing; the same id feeds the adapter, the picker
     * scene and the request URL.
     */
    long roomId;

    /**
     * Built on the first Add tap and reused on later taps.
     */
    ContactScene scene = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate is inside the try, so any failure during setup, including the first
        // request, is routed to screenLoadError.
        try {
            super.onCreate(savedInstanceState);
            initViews();
            initDatas();

        } catch (Exception ex) {
            AppUtil.screenLoadError(mActivity, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        Intent intent = getIntent();
        isAdmin = intent.getBooleanExtra("extra_boolean", false);

        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_sticky_index_list);
        applyThemeColorStatusBar();

        findViewById(R.id.navBack).setOnClickListener(this);

        TextView tvtitle = (TextView) findViewById(R.id.navTitle);
        tvtitle.setText("成员管理");
        TextView tvRight = (TextView) findViewById(R.id.navMore);
        if (isAdmin) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("添加");
            tvRight.setOnClickListener(this);
        } else {
            tvRight.setVisibility(View.GONE);
        }

        roomId = getIntent().getLongExtra("EXTRA_PRIMARY", 0);
        mIndexBarView = (IndexBarView) findViewById(R.id.index_bar);
        mIndexBarView.setIndexBarFilter(this);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
        mRefreshView = (StickyListHeadersListView) findViewById(R.id.list_view);
        mRefreshView.setOnItemClickListener(this);
    }

    private void initDatas() {
        // Needs roomId and isAdmin, so initViews must run before this.
        mAdapter = new RoomFollowAdapter(mActivity, roomId, this, isAdmin);
        mRefreshView.setAdapter(mAdapter);
        // With no network this only posts a delayed toast and the list stays empty.
        onPullDownToRefresh();
    }

    @Override
    public void filterList(float sideIndexY, int position, String previewText, boolean IsToast) {
        try {

            // position is the tapped index-bar entry; because refreshIndexBar fills the bar from
            // the same getSections array, index n maps to adapter section n.
            int selection = mAdapter.getPositionForSection(position);
            mRefreshView.setSelection(selection);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * getSections must return a String[] or the cast throws; a null array leaves the bar's
     * previous letters untouched.
     */
    private void refreshIndexBar(SectionIndexer adapter, IndexBarView indexBar) {
        String[] characters = (String[]) adapter.getSections();
        if (characters != null) {
            ArrayList<String> chaList = new ArrayList<String>(characters.length);
            for (int i = 0; i < characters.length; i++) {
                chaList.add(String.valueOf(characters[i]));
            }
            indexBar.setData(chaList);
        }
    }

    @Override
    public void onDataChanged() {
        this.refreshIndexBar(mAdapter, mIndexBarView);
    }

    @Override
    public void finish() {
        try {
            if (isRefreshData) {
                int memCnt = mAdapter.getCount();
                Intent it = new Intent();
                it.putExtra("extra_data", memCnt);
                setResult(RESULT_OK, it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.navBack) {
                finish();

            } else if (v.getId() == R.id.navMore) {
                addFollows();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    private void addFollows() {
        if (scene == null) {
            scene = new ContactScene();
            scene.setSceneType(ContactSceneDataType.AllButGroup);           //设置通讯录展示场景
            scene.setActionType(ContactSceneActionType.RoomAddFollow);      //设置通讯录操作类型
            scene.setPGID(roomId);                                          //设置圈子ID
            scene.setMultiSelection(true);                                  //可多选
            scene.setClearSelected(true);                                   //需要清除之前选择的对象
            scene.setCloneSelected(false);                                  //不需要保留之前已经选择的对象备份
        }
        // Request code 2 is passed, but onActivityResult reloads on any RESULT_OK without checking
        // the code.
        PBIntentUtl.runSelectContact(mActivity, scene, 2);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    public void onPullDownToRefresh() {
        try {
            if (!DeviceUtil.isOnLine(this)) {
                // The offline notice is posted through the app handler after 800 ms instead of
                // being shown at once.
                UXApp.instance().getHandler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                            }
                        }, 800);
            } else {
                mRefreshView.setEmptyView(null);
                // Requests with 0 as the second argument and replaces the adapter's data on each
                // reply.
                String url = FBlogBiz.getRoomFollowsUrl(roomId, 0);
                APIListTRequest<Follow> request = new APIListTRequest<Follow>(
                        url, null, Follow.class,
                        new Response.Listener<List<Follow>>() {
                            @Override
                            public void onResponse(List<Follow> response) {
                                try {
                                    // The flag is set before setDatas, and the empty catch means
                                    // it stays true even if the adapter throws.
                                    isRefreshData = true;
                                    mAdapter.setDatas(response, true);
                                } catch (Exception ex) {
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed request only shows the error; isRefreshData and the
                                // current list stay as they were.
                                AppUtil.showExceptionMsg(mActivity, error);
                            }
                        });
                VolleyUtil.start(mActivity, request);
            }

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                onPullDownToRefresh();
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(mActivity, ex);
            }
        }
    }
}
