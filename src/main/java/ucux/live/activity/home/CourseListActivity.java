/*
 * Shows the course list for one tag. onCreate reads the CourseTag from the intent extra
 * "extra_data", and initViews puts the tag name in the title and places a CourseListFragment for
 * that tag into grp_content. Setup failures go to onActivityLoadError.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.bean.CourseTag;

public class CourseListActivity extends BaseActivityWithSkin {


    @BindView(R.id.navTitle)
    TextView tvTitle;
    CourseTag mCourseTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_replace_to_fragment);
            applyThemeColorStatusBar();
            ButterKnife.bind(this);

            // There is no null check: if the extra is missing, initViews fails on getTagName, and
            // the catch in onCreate handles it.
            mCourseTag = (CourseTag) this.getIntent().getSerializableExtra("extra_data");

            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        // Recolours the status bar with the theme colour after a skin change.
        applyThemeColorStatusBar();
    }

    @OnClick(R.id.navBack)
    void onNavBackClick(View view) {
        finish();
    }

    private void initViews() {
        this.tvTitle.setText(mCourseTag.getTagName());

        Fragment fragment = CourseListFragment.newInstance(mCourseTag);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replace swaps out any fragment already in grp_content.
        ft.replace(R.id.grp_content, fragment);
        ft.commit();
    }
}
