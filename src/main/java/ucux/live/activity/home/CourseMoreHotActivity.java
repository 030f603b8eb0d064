/*
 * Hosts CourseListFragment with a null tag, which makes it load the hot courses, under a titled
 * bar whose back button finishes the activity.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.widget.TextView;

import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.live.R;

/** All hot courses. */
public class CourseMoreHotActivity extends BaseActivityWithSkin {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_to_fragment);
        applyThemeColorStatusBar();
        ((TextView) findViewById(R.id.navTitle)).setText("热门课程");
        findViewById(R.id.navBack).setOnClickListener(v -> finish());
        // On recreation the fragment manager restores the existing fragment itself, so the
        // fragment is added only on first creation, which avoids a duplicate.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.grp_content, CourseListFragment.newInstance(null)).commit();
    }
}
