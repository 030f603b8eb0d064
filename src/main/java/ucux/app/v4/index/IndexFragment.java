/*
 * Lists the locally stored sub-apps in a vlayout RecyclerView, where a DelegateAdapter hosts a
 * single SubAppAdapter. The list reloads from SubAppBiz on every resume and on each
 * "EVENT_UPDATE_FOUND_SUB_APP" event. For that reason the fragment registers on the event bus in
 * initViews and unregisters in onDestroy. A click clears the sub-app's new flag and saves it
 * before SubAppAdapter opens its link.
 */
package ucux.app.v4.index;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.util.List;

import ucux.app.BaseFlavors;
import ucux.app.R;
import ucux.app.biz.SubAppBiz;
import ucux.app.utils.AppUtil;
import ucux.entity.common.SubApp;
import ucux.frame.activity.base.BaseCacheViewFragment;

/** The home tab: the user's sub-apps kept locally; opening one clears its "new" mark. */
public class IndexFragment extends BaseCacheViewFragment {
    private SubAppAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover2, container, false);
    }

    @Override
    protected void initViews(View view) {
        ((TextView) view.findViewById(R.id.navTitle)).setText(R.string.home_tab_1);
        view.findViewById(R.id.navBack).setVisibility(View.INVISIBLE);
        mEmptyView = view.findViewById(R.id.empty_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(layoutManager);
        // Draws a half-dp line under every row, the last one included, because hideLastDivider is
        // not called.
        recycler.addItemDecoration(new SimpleDivider(getContext(), R.color.divider_gray, 0.5f));
        DelegateAdapter delegate = new DelegateAdapter(layoutManager);
        mAdapter = new SubAppAdapter(getActivity());
        mAdapter.setSubAppClickListener(new SubAppAdapter.OnSubAppClickListener() {
            @Override
            public void onSubAppClick(SubApp subApp) {
                subApp.setIsNew(false);
                // Saved so that the flag stays cleared when the list next reloads from storage.
                SubAppBiz.saveSubApp(subApp);
                // Redraws without reloading: the adapter's wrapper holds this same SubApp object,
                // so the "new" suffix drops at once.
                mAdapter.notifyDataSetChanged();
            }
        });
        delegate.addAdapter(mAdapter);
        recycler.setAdapter(delegate);
        // Paired with the unregister in onDestroy; the subscriber below fires only while the
        // fragment is registered.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    /** The found sub-apps were stored again (the daily task): they show at once. */
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_UPDATE_FOUND_SUB_APP")
    public void updateFoundApp(int temp) {
        List<SubApp> apps = SubAppBiz.getSubApps();
        // covertToSubAppWrapperList makes no category header rows, so the list shown is flat.
        mAdapter.replace(SubAppWrapper.covertToSubAppWrapperList(apps));
        mEmptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The argument is unused; 0 only fills the event method's int parameter.
        updateFoundApp(0);
        BaseFlavors.Companion.tryShowIndexAppGuide(getContext());
    }
}
