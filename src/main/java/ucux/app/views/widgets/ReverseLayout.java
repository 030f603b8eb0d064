package ucux.app.views.widgets;

import android.content.Context;

import ms.view.ExpandedGridView;

/** A grid filled from the bottom up (it opens upwards from a button); tells the position tapped. */
public class ReverseLayout extends ExpandedGridView {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ReverseLayout(Context context) {
        super(context, null);
        setStackFromBottom(true);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position));
    }
}
