/*
 * Shows a copy of the given sub-app entries as padded text rows, one name per row. Replacing the
 * data copies the new list, and a null list leaves the adapter empty. Removing a row takes the
 * entry out of the list and hands it to SubAppBiz.unselectSubApp, which deletes it from storage
 * and sends the unselect request.
 */
package ucux.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.biz.SubAppBiz;
import ucux.impl.ISubAppView;

/** The sub-apps by name; a removed one is unselected here and on the server. */
public class SubAppListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ISubAppView> mDatas = new ArrayList<>();

    public SubAppListAdapter(Context context, List<ISubAppView> datas) {
        mContext = context;
        // A null list gives an empty adapter and does not throw.
        if (datas != null) mDatas.addAll(datas);
    }

    public void changeDatas(List<? extends ISubAppView> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public boolean remove(int position) {
        // mDatas.remove returns the removed entry, which goes straight to
        // SubAppBiz.unselectSubApp. That call casts it to SubApp, so it must be one. An
        // out-of-range position throws here before anything is deleted.
        SubAppBiz.unselectSubApp(mContext, mDatas.remove(position));
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a remove the same id refers to a different entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(mContext);
        view.setPadding(32, 32, 32, 32);
        view.setText(mDatas.get(position).getName());
        return view;
    }
}
