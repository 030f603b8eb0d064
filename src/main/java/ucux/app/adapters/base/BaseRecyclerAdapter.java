/*
 * Base for RecyclerView adapters backed by a list of T. refreshList swaps in a copy of the
 * caller's list and redraws. onBindViewHolder only attaches a click handler that reports the
 * clicked view, position and view type to the listener set with setOnItemClickListener.
 */
package ucux.app.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView adapter over a list; a click on an item reaches the OnItemClickListener. */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> data = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, int itemViewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void refreshList(List<T> list) {
        // Copying the list means later changes to the caller's list are not seen until the next
        // refreshList call.
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Subclasses that override this must call super to keep item clicks. The position is read
        // when the click happens, so it follows moves since binding, but it can be
        // RecyclerView.NO_POSITION (-1) if the item was removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition(), holder.getItemViewType());
        });
    }
}
