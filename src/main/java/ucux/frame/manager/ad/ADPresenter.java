/*
 * Keeps the ad list of one ADType on screen. It renders the stored ads at once, then fetches the
 * server's list, replaces the stored rows of that type and renders again. When a ViewPager is
 * attached, each selected page and the current page after a render count as views of their ads. An
 * optional ten-minute interval repeats the fetch. All subscriptions share one
 * CompositeSubscription that onDetach clears.
 */
package ucux.frame.manager.ad;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ms.frame.network.MSApi;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import ucux.entity.common.AD;
import ucux.entity.dao.ADDao;
import ucux.enums.ADType;
import ucux.frame.api.PublicApi;
import ucux.frame.biz.PublicBiz;
import ucux.mgr.db.DBManager;

/**
 * The ads of one place: the stored ones first, then the server's (stored in their place). In a view pager the
 * page shown counts as the ad's view.
 */
public class ADPresenter {
    private final ADType mType;
    private final ADPresenterView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Replaced whole on each render and never null; reportView indexes it by page position.
     */
    private List<AD> mAds = new ArrayList<>();
    private ViewPager mPager;

    public ADPresenter(ADType type, ADPresenterView view) {
        mType = type;
        mView = view;
    }

    public void attachToViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                reportView(position);
            }
        });
    }

    private void reportView(int position) {
        // The bounds check skips positions the list does not cover, so position 3 with only two
        // ads reports nothing.
        if (position >= 0 && position < mAds.size()) ADResponseManager.INSTANCE.tryResponseView(mAds.get(position));
    }

    private void render() {
        List<AD> ads = PublicBiz.INSTANCE.queryADList(mType, true);
        // A null query result counts as no ads, so the view receives an empty list rather than
        // null.
        mAds = ads == null ? new ArrayList<AD>() : ads;
        mView.renderNewAdList(mAds);
        // onPageSelected does not fire for the page already showing, so the current page is
        // reported here after each render.
        if (mPager != null) reportView(mPager.getCurrentItem());
    }

    /** Third-party ads change often: the list is fetched again every ten minutes while attached. */
    public void startRefreshThirdPartIntervalTask() {
        // The first tick comes after ten minutes, not at once. Ticks are observed on the main
        // thread, where updateADListBySelf renders.
        mSubscriptions.add(Observable.interval(10, 10, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        updateADListBySelf();
                    }
                }));
    }

    public void updateADListBySelf() {
        // Stored ads show before the request, so the screen has content while it runs.
        render();
        Subscription s = PublicApi.getBannerADList(mType)
                .doOnNext(new Action1<List<AD>>() {
                    @Override
                    public void call(List<AD> ads) {
                        ADDao dao = DBManager.instance().getDaoSession().getADDao();
                        // Old rows of this type are deleted before the insert, so ads the server
                        // no longer returns disappear from later queries.
                        dao.queryBuilder().where(ADDao.Properties.TypeID.eq(mType.getValue())).buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        dao.insertOrReplaceInTx(ads);
                    }
                })
                .compose(new MSApi.ApiSchedulers<List<AD>>())
                .subscribe(new Action1<List<AD>>() {
                    @Override
                    public void call(List<AD> ads) {
                        // Renders by querying the database again rather than showing the server
                        // list directly, so this render uses the same query as the first one.
                        render();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // On failure the stored ads rendered at the start stay on screen.
                        e.printStackTrace();
                    }
                });
        // Every call adds its own subscription, and all of them are kept until onDetach.
        mSubscriptions.add(s);
    }

    public void onDetach() {
        // clear unsubscribes everything, including the interval, but leaves the
        // CompositeSubscription usable, so the presenter can be started again.
        mSubscriptions.clear();
    }
}
