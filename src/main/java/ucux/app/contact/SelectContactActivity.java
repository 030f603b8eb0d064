/*
 * Lists every friend stored in the local database as a checkable list and, on OK, hands the
 * checked ones to SelectManager. The ContactScene from the intent decides single or multiple
 * choice and whether the earlier shared selection is cleared first. It also decides whether the
 * picked ids go to the server as room followers before the screen closes with RESULT_OK. Back
 * closes the screen without setting a result.
 */
package ucux.app.contact;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.frame.network.MSApi;
import ucux.app.R;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.utils.AppUtil;
import ucux.entity.relation.contact.UserFriend;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.api.FBlogApi;
import ucux.mgr.db.DBManager;

/**
 * The contact picker ("extra_data": a ContactScene): lists the user's friends, one or many picked; OK keeps the
 * choice in SelectManager, does the scene's action (adds them to the room) and returns RESULT_OK.
 */
public class SelectContactActivity extends BaseActivity implements View.OnClickListener {
    private ContactScene mScene;
    private ListView mList;
    private final List<SelectManager.Contact> mContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        // The scene extra is required. Without it mScene is null and the next line throws.
        mScene = (ContactScene) getIntent().getSerializableExtra("extra_data");
        // setDatas(null) empties the shared list, so an earlier pick does not show up as already
        // chosen.
        if (mScene.isClearSelected()) SelectManager.getInstance().setDatas(null);
        ((TextView) findViewById(R.id.navTitle)).setText("选择联系人");
        TextView ok = (TextView) findViewById(R.id.navMore);
        ok.setText("确定");
        ok.setOnClickListener(this);
        findViewById(R.id.navBack).setOnClickListener(this);
        // Friends come from the local DAO in its load order. Each becomes a Contact of UID and
        // name, and its toString supplies the row text.
        for (UserFriend f : DBManager.instance().getDaoSession().getUserFriendDao().loadAll()) {
            mContacts.add(new SelectManager.Contact(f.getUID(), f.getName()));
        }
        mList = (ListView) findViewById(R.id.listView);
        // The choice mode decides single or multiple selection. The multiple-choice row layout is
        // used in both cases only to draw the check mark.
        mList.setChoiceMode(mScene.isMultiSelection() ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mContacts));
        ((TextView) findViewById(R.id.empty_view)).setText("暂无联系人");
        mList.setEmptyView(findViewById(R.id.empty_view));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navBack) {
            finish();
            return;
        }
        List<SelectManager.Contact> picked = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        // The sparse array holds only positions that were set, and get(i) returns false for all
        // others, so unchecked rows are skipped.
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        for (int i = 0; i < mContacts.size(); i++) {
            if (checked.get(i)) {
                picked.add(mContacts.get(i));
                ids.add(mContacts.get(i).getPrimaryKey());
            }
        }
        // The shared selection is replaced before any network call, so it keeps the picks even if
        // adding followers fails.
        SelectManager.getInstance().setDatas(picked);
        if (mScene.getActionType() == ContactSceneActionType.RoomAddFollow) {
            // The screen closes only after the server call succeeds. On error it shows the message
            // and stays open.
            addSubscription(FBlogApi.addRoomFollows(mScene.getPGID(), ids).compose(new MSApi.ApiSchedulers<Object>())
                    .subscribe(o -> done(), e -> AppUtil.showExceptionMsg(this, e)));
        } else {
            done();
        }
    }

    private void done() {
        setResult(RESULT_OK);
        finish();
    }
}
