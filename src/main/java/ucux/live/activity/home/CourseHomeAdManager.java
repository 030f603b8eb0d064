/*
 * Runs an auto-advancing ad banner inside a FrameLayout the caller supplies. setup adds a
 * ViewPager whose pages are image views of mAds and hides the root. setDatas replaces the ads and
 * shows the root only when there are any. startUpdate and stopUpdate start and stop a main-thread
 * loop that moves one page forward every INTERVAL ms. setup must run before setDatas, because
 * setDatas uses the pager and root that setup creates.
 */
package ucux.live.activity.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ucux.frame.FrameApp;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.impl.ICourseHomeAd;
import ucux.live.R;

/** Ad banner of a course-home tab: turns to the next ad every few seconds while updating; a tap opens the ad's link. */
class CourseHomeAdManager {
    /**
     * Milliseconds between page turns.
     */
    static final long INTERVAL = 4000;
    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ICourseHomeAd> mAds = new ArrayList<>();
    private FrameLayout mRoot;
    private ViewPager mPager;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Moving forward wraps back to the first ad, so with 3 ads item 2 goes to 0. With one
            // ad or none the page stays put and the loop only reposts itself.
            if (mAds.size() > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mAds.size());
            // The runnable reposts itself, so the loop keeps running until stopUpdate removes it.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    CourseHomeAdManager(Activity activity) {
        mActivity = activity;
    }

    void setup(FrameLayout root) {
        mRoot = root;
        mPager = new ViewPager(mActivity);
        root.addView(mPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mAds.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ICourseHomeAd ad = mAds.get(position);
                ImageView iv = new ImageView(mActivity);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.load(iv, R.drawable.ph_img_loading, ad.getThumb());
                iv.setOnClickListener(v -> open(ad));
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The banner stays hidden until setDatas brings at least one ad.
        root.setVisibility(View.GONE);
    }

    void setDatas(List<ICourseHomeAd> ads) {
        mAds.clear();
        mAds.addAll(ads);
        mPager.getAdapter().notifyDataSetChanged();
        mRoot.setVisibility(mAds.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void startUpdate() {
        // Removing any pending run first keeps repeated calls from stacking several loops that
        // would turn pages faster.
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, INTERVAL);
    }

    void stopUpdate() {
        mHandler.removeCallbacks(mNext);
    }

    private void open(ICourseHomeAd ad) {
        try {
            FrameApp.instance().getUxDelegate().onLinkTextUrlClick(mActivity, ad.getLinkUrl());
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }
}
