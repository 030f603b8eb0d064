/*
 * Drives an ad banner held in a ViewPager. initAdsHeader must run first, since it finds the pager
 * and installs an adapter that reads mAds live. setAds replaces the ads, rebuilds every page and
 * hides the pager when there are no ads. startUpdate and stopUpdate schedule or cancel a
 * main-thread runnable that moves to the next page every 5000 ms.
 */
package ucux.app.circle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.entity.common.AD;
import ucux.frame.manager.ad.ADImageView;

/** The circle tab's ad banner: a pager of ad images, hidden without ads, turning every 5 s while updating. */
public class CircleHomeAdsManager {
    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AD> mAds = new ArrayList<>();
    private ViewPager mPager;
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // The index wraps around: with 3 ads, page 2 moves to page 0. With 0 or 1 ads the page
            // stays put, but the runnable still reschedules itself.
            if (mAds.size() > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mAds.size());
            // Posting itself again keeps the turning going until stopUpdate removes it.
            mHandler.postDelayed(this, 5000);
        }
    };

    public CircleHomeAdsManager(Activity activity) {
        mActivity = activity;
    }

    public void initAdsHeader(View midContainer) {
        mPager = midContainer.findViewById(R.id.vp_ads);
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
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate every page on
                // notifyDataSetChanged, so replaced ads show their new images.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ADImageView image = new ADImageView(mActivity);
                image.setIsAttachToViewPager(true);
                image.setADData(mAds.get(position), R.drawable.ph_img_loading);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    /**
     * Calling this before initAdsHeader throws, because mPager is still null.
     */
    public void setAds(List<AD> ads) {
        mAds.clear();
        mAds.addAll(ads);
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setVisibility(mAds.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void startUpdate() {
        // Removing any pending runnable first keeps repeated startUpdate calls from stacking
        // several timers.
        stopUpdate();
        mHandler.postDelayed(mTurn, 5000);
    }

    public void stopUpdate() {
        mHandler.removeCallbacks(mTurn);
    }
}
