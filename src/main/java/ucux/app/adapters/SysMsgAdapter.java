/*
 * Lists system messages as white, padded text rows. replaceAll and clear swap the held list and
 * redraw, and ids are plain positions. Each row shows the text of the message's parsed content
 * when that content and its text exist, and otherwise the message's raw content string.
 */
package ucux.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.entity.base.SystemMessageData;
import ucux.entity.content.BaseContent;

/** System-style messages: each shows its content's text (or the raw content when it is not content JSON). */
public class SysMsgAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SystemMessageData> mDatas = new ArrayList<>();

    public SysMsgAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(List<? extends SystemMessageData> datas) {
        mDatas.clear();
        // datas must not be null, or addAll throws after the old items are already cleared.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public SystemMessageData getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseContent content = mDatas.get(position).getBaseContent();
        TextView view = new TextView(mContext);
        view.setPadding(24, 24, 24, 24);
        view.setBackgroundColor(0xFFFFFFFF);
        // Falls back to the raw content when getBaseContent returns null or its description is
        // null, so a message whose content yields no description still shows something.
        view.setText(content != null && content.getDesc() != null ? content.getDesc() : mDatas.get(position).getContent());
        return view;
    }
}
