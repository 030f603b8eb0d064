/*
 * Shows the user's groups, then friends, from the local database as one plain text list that is
 * rebuilt on each resume.
 */
package ucux.app.activitys.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.entity.dao.DaoSession;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.UserFriend;
import ucux.mgr.db.DBManager;

/** The contacts tab: the user's groups, then friends, kept locally. */
public class ContactFragment extends Fragment {
    private ListView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        ((TextView) view.findViewById(R.id.navTitle)).setText(R.string.home_tab_2);
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        view.findViewById(R.id.navBack).setVisibility(View.INVISIBLE);
        mList = view.findViewById(R.id.list);
        // Shows while the adapter has no rows, which happens when both tables are empty.
        mList.setEmptyView(view.findViewById(R.id.empty_view));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both tables are read again and a new adapter is set on every resume, so changes made on
        // other screens show on return.
        DaoSession session = DBManager.instance().getDaoSession();
        List<String> rows = new ArrayList<>();
        List<Groups> groups = session.getGroupsDao().loadAll();
        // A label row is added only for a non-empty table, and each name under it is indented by
        // four spaces.
        if (!groups.isEmpty()) rows.add("群组");
        for (Groups g : groups) rows.add("    " + g.getName());
        List<UserFriend> friends = session.getUserFriendDao().loadAll();
        if (!friends.isEmpty()) rows.add("好友");
        for (UserFriend f : friends) rows.add("    " + f.getName());
        mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }
}
