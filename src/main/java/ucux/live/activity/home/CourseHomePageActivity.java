/*
 * Builds the live home screen. It loads every course tag, filters them for the menu and shows one
 * tab per tag in a scrollable TabLayout tied to a ViewPager. onCreate sets the layout, the status
 * bar colour and the bindings, then initData starts the request, with a loading dialog shown while
 * it runs. Setup failures go to onActivityLoadError. In RxJava 1, an exception thrown in onNext,
 * such as setupTabLayout rejecting an empty list, is routed to onError, which shows the message
 * with an exit button that finishes the activity.
 */
package ucux.live.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import ms.frame.network.MSApi;

import rx.Subscriber;
import rx.Subscription;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.live.R;
import ucux.live.activity.coursetag.CourseTagActivity;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;

/**
 * 直播主页，按课程分类显示多个tab
 */

public class CourseHomePageActivity extends BaseActivityWithSkin {

    CourseHomePagerAdapter mAdapter;
    /**
     * Used inside the anonymous subscriber and dialog listener, where `this` would not be the
     * activity.
     */
    Activity mActivity = this;

    @BindView(R.id.tab_course)
    TabLayout mTabLayout;

    @BindView(R.id.vp_course)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_course_home_page);
            applyThemeColorStatusBar();
            ButterKnife.bind(mActivity);

            initData();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(mActivity, e);
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Reapplies the theme colour to the status bar whenever the skin changes.
        applyThemeColorStatusBar();
    }

    private void initData() {
        Subscription subs = LiveApi.getCourseTagsAsync()
                .compose(new MSApi.ApiSchedulers<List<CourseTag>>())
                .subscribe(new Subscriber<List<CourseTag>>() {
                    // Set in onStart, before any result, so onCompleted and onError can both use
                    // the same dialog.
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在加载,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // toError turns the loading dialog into an error dialog whose "退出" button
                        // dismisses it and finishes the activity.
                        AppUtil.toError(dialog, ExceptionUtil.getMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                mActivity.finish();
                            }
                        }, "退出", false);
                    }

                    @Override
                    public void onNext(List<CourseTag> tags) {
                        // Only the tags that CourseTagBiz keeps for the menu become tabs.
                        setupTabLayout(CourseTagBiz.filterCourseTagForMenu(tags));
                    }
                });

        addSubscription(subs);
    }

    /**
     * Throws when the list is null or empty, so no pager is built without tabs.
     */
    void setupTabLayout(List<? extends ICourseTag> tags) throws RuntimeException {
        if (tags == null || tags.size() == 0)
            throw new RuntimeException("无可用直播分类数据.");
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Scrollable mode lets any number of tags fit in the tab strip.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mAdapter = new CourseHomePagerAdapter(getSupportFragmentManager());
        mAdapter.setDatas(tags);
        mViewPager.setAdapter(mAdapter);
        // Called after the pager has its adapter so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View view) {
        finish();
    }

    @OnClick(R.id.navMore)
    void onNavMoreClick(View view) {
        // Opens the course tag screen.
        startActivity(CourseTagActivity.class);
    }
}
