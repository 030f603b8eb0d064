/*
 * Pages follow mTags. setDatas replaces the tags and refreshes the pager, getItem builds a new
 * CourseHomeFragment for the tag at that position, and each page title comes from the tag's
 * getTagName.
 */
package ucux.live.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ucux.live.bean.impl.ICourseTag;

/** One course-home page per tag, titled with the tag's name. */
class CourseHomePagerAdapter extends FragmentStatePagerAdapter {
    private final List<ICourseTag> mTags = new ArrayList<>();

    CourseHomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Clears the old tags before adding the new ones, so the list always holds exactly the latest
     * set.
     */
    void setDatas(List<? extends ICourseTag> tags) {
        mTags.clear();
        mTags.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return CourseHomeFragment.newInstance(mTags.get(position));
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTags.get(position).getTagName();
    }
}
