/*
 * Lists course tags in a plain ListView. The adapter starts empty and is filled by addAll when the
 * tag request emits, while an error is shown to the user as a message. A tap opens
 * CourseListActivity with the tapped CourseTag under extra_data.
 */
package ucux.live.activity.coursetag;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ms.frame.network.MSApi;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.home.CourseListActivity;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;

/** Every course category; a tap opens the category's course list. */
public class CourseTagActivity extends BaseActivityWithSkin {
    ArrayAdapter<CourseTag> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_to_fragment);
        applyThemeColorStatusBar();
        ((TextView) findViewById(R.id.navTitle)).setText("课程分类");
        findViewById(R.id.navBack).setOnClickListener(v -> finish());
        // The list is created in code and added into grp_content of the shared layout, rather than
        // declared in that layout.
        ListView list = new ListView(this);
        ((ViewGroup) findViewById(R.id.grp_content)).addView(list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        // position indexes the adapter directly, because the list has no header rows.
        list.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, CourseListActivity.class).putExtra("extra_data", mAdapter.getItem(position))));
        addSubscription(LiveApi.getCourseTagsAsync().compose(new MSApi.ApiSchedulers<>())
                .subscribe(mAdapter::addAll, e -> AppUtil.showExceptionMsg(this, e)));
    }
}
