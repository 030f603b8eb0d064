/*
 * Keeps its own copy of the items and turns each row into a view holder. When no row is recycled,
 * getView creates a holder through onCreateViewHolder; otherwise it takes the holder from the
 * recycled view's tag. It then calls onBindViewHolder to fill the holder.
 */
package ms.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** List adapter that builds rows through a view holder, as RecyclerView adapters do. */
public abstract class QuickAdapter<T, VH extends QuickAdapter.ViewHolder> extends BaseAdapter {
    protected final Context mContext;
    /**
     * Owned by the adapter: the constructor and replaceAll copy into it, so later edits to a
     * passed list do not show.
     */
    private final List<T> mDatas = new ArrayList<>();

    public QuickAdapter(Context context) {
        mContext = context;
    }

    public QuickAdapter(Context context, List<T> datas) {
        mContext = context;
        if (datas != null) mDatas.addAll(datas);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    /**
     * A null list empties the adapter; notifyDataSetChanged then makes the list view redraw its
     * rows.
     */
    public void replaceAll(List<T> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder = convertView == null ? onCreateViewHolder(parent, getItemViewType(position)) : (VH) convertView.getTag();
        // A recycled view hands this tag back in the branch above.
        holder.itemView.setTag(holder);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
