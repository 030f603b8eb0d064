/*
 * Shows one course tag's home page: an ad area above a hot-course grid and a recommended-course
 * grid, all filled from one home-page request for that tag. newInstance stores the tag as a
 * Serializable argument, and onCreate reads it back. onCreateView inflates and binds the layout
 * once, creates the ad manager and starts the request in initValues. When data arrives,
 * setHomePageData builds both grid adapters and hands the ads to the ad manager, and the item
 * listeners look up clicked items through those adapters. Ad updates follow onResume and onPause,
 * and onDestroyView detaches the cached root so it can be reused.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import easy.utils.ListUtil;

import ms.frame.network.MSApi;
import ms.view.ExpandedGridView;

import rx.Subscriber;
import rx.Subscription;

import ucux.frame.activity.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.impl.ICourseHomeAd;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.HomePageData;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;
import ucux.live.util.IntentUtl;

public class CourseHomeFragment extends BaseFragment {

    /**
     * Cached root view: once set, later onCreateView calls return it, so the layout is inflated,
     * bound and loaded only once per fragment instance.
     */
    private View mRootView;
    CourseHomeAdManager adManager;
    /**
     * Both grid adapters are created in setHomePageData, and the click listeners read items
     * through them.
     */
    CourseGridAdapter mHotAdapter;
    CourseGridAdapter mRcmdAdapter;
    /**
     * Filled from the arguments in onCreate; initValues reads its TagID, so the fragment needs the
     * argument that newInstance sets.
     */
    private CourseTag mCourseTag;

    @BindView(R.id.grp_course_ad_root)
    FrameLayout mGrpAdRoot;

    @BindView(R.id.gv_hot_course)
    ExpandedGridView mGridHotCourse;

    @BindView(R.id.gv_rcmd_course)
    ExpandedGridView mGridRcmdCourse;

    /**
     * The tag is converted by CourseTagBiz to a CourseTag so it can be stored as a Serializable
     * under "extra_data", the same key onCreate reads.
     */
    public static CourseHomeFragment newInstance(ICourseTag label) {
        CourseTag tag = CourseTagBiz.toCourseTag(label);
        CourseHomeFragment fragment = new CourseHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_data", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCourseTag = (CourseTag) getArguments().getSerializable("extra_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the first call inflates and binds; later calls hand back the same view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_course_home, container, false);
            ButterKnife.bind(this, mRootView);
            // The ad manager is created before initValues so setHomePageData can pass it the ads;
            // onResume and onPause null-check it because it exists only after this point.
            adManager = new CourseHomeAdManager(getActivity());
            adManager.setup(mGrpAdRoot);
            initValues();
        }
        return mRootView;
    }

    private void initValues() {
        mGridHotCourse.setOnItemClickListener(hotGridListener);
        mGridRcmdCourse.setOnItemClickListener(rcmdGridListener);
        // Requests the home data for this tag on the schedulers from ApiSchedulers; the
        // subscription goes to addSubscription on the base fragment.
        Subscription subs = LiveApi.getHomePageDataAsync(mCourseTag.TagID)
                .compose(new MSApi.ApiSchedulers<HomePageData>())
                .subscribe(new Subscriber<HomePageData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the grids keep no adapter and the ad
                        // manager gets no data.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HomePageData homePageData) {
                        setHomePageData(homePageData);
                    }
                });

        addSubscription(subs);
    }

    private void setHomePageData(HomePageData homeData) {
        // changeToSuperList retypes the concrete course list as ICourseDisplay, the element type
        // the grid adapter takes.
        mHotAdapter = new CourseGridAdapter(getActivity(),
                ListUtil.changeToSuperList(ICourseDisplay.class, homeData.HotCourses));
        mGridHotCourse.setAdapter(mHotAdapter);
        mRcmdAdapter = new CourseGridAdapter(getActivity(),
                ListUtil.changeToSuperList(ICourseDisplay.class, homeData.RecommendCourses));
        mGridRcmdCourse.setAdapter(mRcmdAdapter);
        // The ads are retyped the same way as ICourseHomeAd before they reach the ad manager.
        adManager.setDatas(ListUtil.changeToSuperList(ICourseHomeAd.class, homeData.ADs));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) adManager.startUpdate();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) adManager.stopUpdate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root is removed from its old container so the next onCreateView can attach it
        // to a new one, because a view cannot have two parents.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) parent.removeView(mRootView);
    }

    /**
     * Casts the clicked adapter item to CourseDisplay and opens its detail screen with CourseID
     * and DefaultSctID; any exception is logged and shown as a message.
     */
    AdapterView.OnItemClickListener hotGridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                CourseDisplay item = (CourseDisplay) mHotAdapter.getItem(position);
                IntentUtl.startCourseDetailActivity(getActivity(), item.CourseID, item.DefaultSctID);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(), e);
            }
        }
    };

    /**
     * Same as the hot-course listener, but reads from the recommended-course adapter.
     */
    AdapterView.OnItemClickListener rcmdGridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                CourseDisplay item = (CourseDisplay) mRcmdAdapter.getItem(position);
                IntentUtl.startCourseDetailActivity(getActivity(), item.CourseID, item.DefaultSctID);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(getActivity(), e);
            }
        }
    };

    @OnClick(R.id.tv_more_hot_course)
    void onMoreHotCourseClick() {
        startActivity(CourseMoreHotActivity.class);
    }
}
