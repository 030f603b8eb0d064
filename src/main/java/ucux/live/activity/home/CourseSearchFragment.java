/*
 * Shows keyword search results as a course grid, with separate loading and empty panels.
 * onCreateView inflates and binds once and starts with both panels hidden and an empty adapter.
 * The activity calls doSearch, which cancels any earlier request, shows loading, and then replaces
 * the adapter contents with the results or clears them on error. The empty panel is attached as
 * the grid's empty view only after a request finishes. Clicking a result opens its course detail,
 * and onDestroy cancels any request still running.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import easy.utils.ListUtil;

import java.util.List;

import ms.frame.network.MSApi;

import rx.Subscriber;
import rx.Subscription;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.util.IntentUtl;

public class CourseSearchFragment extends Fragment {


    @BindView(R.id.gv_course)
    GridView mGridView;


    @BindView(R.id.grp_empty)
    LinearLayout mGrpEmpty;

    @BindView(R.id.grp_loading)
    LinearLayout mGrpLoading;

    /**
     * Cached so onCreateView binds and initialises only once; onDestroyView detaches it for reuse.
     */
    private View mRootView;
    private CourseGridAdapter mAdapter;
    /**
     * The single active search request: replaced on each doSearch and cancelled in onDestroy.
     */
    Subscription subs;
    boolean hasSearched = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subs != null && !subs.isUnsubscribed()) subs.unsubscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_course_list2, null);
            ButterKnife.bind(this, mRootView);
            initViews();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // The cached root must leave its old container before the next onCreateView can attach it
        // elsewhere.
        if (parent != null) parent.removeView(mRootView);
    }

    private void initViews() {
        // Both panels start hidden and no empty view is attached, so nothing appears before the
        // first search.
        mGrpLoading.setVisibility(View.GONE);
        mGrpEmpty.setVisibility(View.GONE);
        mAdapter = new CourseGridAdapter(getActivity());
        mGridView.setAdapter(mAdapter);
    }

    @OnItemClick(R.id.gv_course)
    void onSearchItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Casts the clicked item to CourseDisplay and opens its detail; any exception is
            // logged and shown.
            CourseDisplay item = (CourseDisplay) mAdapter.getItem(position);
            IntentUtl.startCourseDetailActivity(getActivity(), item.CourseID, item.DefaultSctID);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    public void doSearch(String keyword) {
        // Cancels the previous request so its late results cannot overwrite a newer search.
        if (subs != null && !subs.isUnsubscribed()) subs.unsubscribe();
        subs = LiveApi.getCourseListByKeywordAsync(keyword)
                .compose(new MSApi.ApiSchedulers<List<CourseDisplay>>())
                .subscribe(new Subscriber<List<CourseDisplay>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mGrpEmpty.setVisibility(View.GONE);
                        // The empty view is detached while loading so the empty panel cannot show
                        // through during the request.
                        mGridView.setEmptyView(null);
                        mGrpLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        // Hides the loading panel once the request completes without error.
                        mGrpLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error hides the loading panel, drops the earlier results, shows the
                        // empty panel and tells why.
                        mGrpLoading.setVisibility(View.GONE);
                        changeDatas(null);
                        mGridView.setEmptyView(mGrpEmpty);
                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(List<CourseDisplay> courseDisplays) {
                        changeDatas(courseDisplays);
                        // The empty view is attached only after data arrives, so an empty result
                        // shows the empty panel.
                        mGridView.setEmptyView(mGrpEmpty);
                    }
                });
    }

    public void changeDatas(List<CourseDisplay> datas) {
        // Replaces every item in the adapter; the list is retyped as ICourseDisplay first.
        mAdapter.replaceAll(ListUtil.changeToSuperList(ICourseDisplay.class, datas));
    }

}
