/*
 * Runs the course search screen. BaseSearchActivity supplies the input field and the content
 * container id; this class places a CourseSearchFragment in that container and, on a search click,
 * passes the typed keyword to it. Setup failures go to onActivityLoadError.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.base.BaseSearchActivity;

public class CourseSearchActivity extends BaseSearchActivity {

    /**
     * Kept so search clicks can call doSearch on the fragment shown in the container.
     */
    CourseSearchFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        mFragment = new CourseSearchFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // contentId and navInput come from BaseSearchActivity.
        ft.replace(contentId, mFragment);
        ft.commit();
    }

    @OnClick(R.id.nav_search)
    void onSearchViewClick(View view) {
        try {
            String keyword = navInput.getText().toString();
            // An empty keyword is ignored, so no request starts; other failures are shown as a
            // message.
            if (!TextUtils.isEmpty(keyword))
                mFragment.doSearch(keyword);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
