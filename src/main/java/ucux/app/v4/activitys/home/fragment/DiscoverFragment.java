/*
 * Lists sub-apps grouped by category in a RecyclerView. A vlayout DelegateAdapter wraps a single
 * SubAppAdapter, and an empty-state text takes the list's place when no apps exist. loadSubApp
 * reads the categories on an IO thread, flattens each non-empty one into a title row followed by
 * its app rows, and applies the result on the main thread. Each update event from the bus resets
 * the found-app unread count and starts a new load. Clicking an app clears its new flag and saves
 * it.
 */
package ucux.app.v4.activitys.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import easy.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.app.R;
import ucux.app.biz.SubAppBiz;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.index.SimpleDivider;
import ucux.app.v4.index.SubAppAdapter;
import ucux.app.v4.index.SubAppWrapper;
import ucux.app.v4.mgr.unread.UnreadManager;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.frame.activity.base.BaseCacheViewFragment;
import ucux.frame.mvp.DefaultSubscriber;

public class DiscoverFragment extends BaseCacheViewFragment {


    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private SubAppAdapter mSubAppAdapter;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Holds the load in progress so that a newer loadSubApp call can cancel it, which keeps a
     * slower earlier load from overwriting the newer result.
     */
    private Subscription mLoadAppSubscription;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        AppUtil.unregistEventBus(this);
    }



    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_UPDATE_FOUND_SUB_APP")
    public void updateFoundApp(int temp) {
        try {
            // The event can arrive after the fragment has left its activity; in that case it is
            // skipped.
            if (getActivity()==null) return;

            UnreadManager.INSTANCE.resetFoundAppUnread();
            loadSubApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover2, container, false);
    }

    private boolean isAttachToHome() {
        return getActivity() != null && getActivity().getClass() == HomeActivity.class;
    }

    @Override
    protected void initViews(View view) {
         ((TextView) mRootView.findViewById(R.id.navTitle)).setText("应用");
        View navBack = view.findViewById(R.id.navBack);
        if (isAttachToHome()) {
            navBack.setVisibility(View.INVISIBLE);
        } else {
            navBack.setVisibility(View.VISIBLE);
            navBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }

        mEmptyView=mRootView.findViewById(R.id.empty_view);
        mEmptyView.setText("暂无应用信息。");

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(layoutManager);
        SimpleDivider simpleDivider=new SimpleDivider(getContext(), R.color.divider_gray, 0.5f);
        mRecyclerView.addItemDecoration(simpleDivider);

        //初始化应用适配器
        mDelegateAdapter = new DelegateAdapter(layoutManager);
        mSubAppAdapter = new SubAppAdapter(getActivity());
        mDelegateAdapter.addAdapter(mSubAppAdapter);
        //load data
        loadSubApp();
        //set listeners
        mSubAppAdapter.setSubAppClickListener(new SubAppAdapter.OnSubAppClickListener() {
            @Override
            public void onSubAppClick(SubApp subApp) {
                // The change is saved through SubAppBiz, and the whole adapter is redrawn so the
                // app's new marker disappears.
                subApp.setIsNew(false);
                SubAppBiz.saveSubApp(subApp);
                mSubAppAdapter.notifyDataSetChanged();
                UnreadHelper.instance().clearFoundSubAppTip(subApp);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: it re-attaches the adapter and scrolls to the top. The null check
        // covers a resume that comes before initViews.
        if (mRecyclerView != null && mDelegateAdapter != null) {
            mRecyclerView.setAdapter(mDelegateAdapter);
            mRecyclerView.scrollToPosition(0);
        }
    }

    private void loadSubApp() {
        if (mLoadAppSubscription != null && !mLoadAppSubscription.isUnsubscribed()) {
            mLoadAppSubscription.unsubscribe();
        }
        mLoadAppSubscription = Observable.create(new Observable.OnSubscribe<List<SubAppCategory>>() {
            @Override
            public void call(rx.Subscriber<? super List<SubAppCategory>> subscriber) {
                List<SubAppCategory> foundSubAppCategories = SubAppBiz.getFoundSubAppCategories();
                // A null result becomes an empty list, so the map step never iterates over null.
                subscriber.onNext(foundSubAppCategories == null ? new ArrayList<SubAppCategory>() : foundSubAppCategories);
                subscriber.onCompleted();
            }
        }).map(new Func1<List<SubAppCategory>, List<SubAppWrapper>>() {
            @Override
            public List<SubAppWrapper> call(List<SubAppCategory> subAppCategories) {
                List<SubAppWrapper> result = new ArrayList<>();
                for (SubAppCategory subAppCategory : subAppCategories) {
                    // Categories whose app list is null or empty are dropped along with their
                    // title. Example: A with two apps, B with none and C with one give [title A,
                    // a1, a2, title C, c1].
                    if (!ListUtil.isNullOrEmpty(subAppCategory.getSubAppList())) {
                        result.add(SubAppWrapper.newSubAppTitle(subAppCategory));
                        result.addAll(SubAppWrapper.covertToSubAppWrapperList(subAppCategory.getSubAppList()));
                    }
                }
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<SubAppWrapper>>() {
                    @Override
                    public void onNext(List<SubAppWrapper> subApps) {
                        // On an empty result only the visibility changes, and the adapter keeps
                        // its previous items behind the empty view.
                        if (ListUtil.isNullOrEmpty(subApps)) {
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.INVISIBLE);
                            mSubAppAdapter.replace(subApps);
                        }
                    }
                });
    }

}
