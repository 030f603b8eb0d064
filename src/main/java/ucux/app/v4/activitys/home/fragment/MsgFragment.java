/*
 * Shows the locally stored sessions as a two-line list and rebuilds it on every resume. onResume
 * reads the sessions from AppSdBiz and turns each into a title/desc row for a SimpleAdapter. It
 * keeps the session list so that a clicked position maps back to its session. Only cloud-custom
 * sessions open a screen, and a double click on the tab scrolls back to the top.
 */
package ucux.app.v4.activitys.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucux.app.BaseFlavors;
import ucux.app.R;
import ucux.app.v4.activitys.home.OnTabDoubleClickListener;
import ucux.app.v4.activitys.session.CloudSdMessageActivity;
import ucux.entity.session.sd.AppSD;
import ucux.enums.SDType;
import ucux.frame.biz.AppSdBiz;

/**
 * The messages tab: the session list kept locally (title with unread count, latest message); a cloud account's
 * row opens its messages.
 */
public class MsgFragment extends Fragment implements OnTabDoubleClickListener {
    private ListView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        ((TextView) view.findViewById(R.id.navTitle)).setText(R.string.home_tab_4);
        view.findViewById(R.id.navBack).setVisibility(View.INVISIBLE);
        mList = view.findViewById(R.id.list);
        // The empty view shows while the adapter has no rows.
        mList.setEmptyView(view.findViewById(R.id.empty_view));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Map<String, String>> rows = new ArrayList<>();
        // Rows are built in the same order as sds, so a list position indexes the same session in
        // both.
        final List<AppSD> sds = AppSdBiz.INSTANCE.getUxAppSDsDB();
        for (AppSD sd : sds) {
            Map<String, String> row = new HashMap<>();
            // Example: a session titled "Class" with 3 unread shows as "Class (3)"; a zero or
            // negative count shows the plain title.
            row.put("title", sd.UnReadCnt > 0 ? sd.Title + " (" + sd.UnReadCnt + ")" : sd.Title);
            row.put("desc", sd.Desc);
            rows.add(row);
        }
        mList.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "desc"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Set again on each resume, so it always reads the snapshot taken in that resume.
        mList.setOnItemClickListener((parent, view, position, id) -> {
            if (sds.get(position).SDType == SDType.CloudCustom.getValue()) {
                startActivity(CloudSdMessageActivity.Companion.newIntent(getContext(), sds.get(position)));
            }
        });
        BaseFlavors.Companion.tryShowIndexMessageGuide(getContext());
    }

    /** A double click on the tab goes back to the top of the list. */
    @Override
    public void onTabDoubleClick() {
        // Depends on onCreateView having run; mList is null before that.
        mList.setSelection(0);
    }
}
