/*
 * Wraps a ListView in a frame and gives it an adapter that wraps the section adapter. Every row
 * comes from the section adapter, and the first row of each section is stacked under its header
 * view. The remaining methods pass calls straight to the wrapped list.
 */
package self.lucio.component.ui.sticklistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/** A list whose first item of each section shows the section's header above it. */
public class StickyListHeadersListView extends FrameLayout {
    private final ListView mList;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new ListView(context);
        addView(mList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public ListView getWrappedList() {
        return mList;
    }

    public void setAdapter(final StickyListHeadersAdapter adapter) {
        // Count, items and ids pass straight through, so positions match the section adapter's.
        final BaseAdapter sections = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not passed on, and null goes to both adapter calls, so every row
                // and header is built anew; a boxed row is never reused as a plain one, or the
                // other way round.
                View item = adapter.getView(position, null, parent);
                // A header goes above position 0 and above every row whose header id differs from
                // the previous row's. Example: header ids 1, 1, 2 put headers above rows 0 and 2.
                if (position > 0 && adapter.getHeaderId(position) == adapter.getHeaderId(position - 1)) return item;
                LinearLayout box = new LinearLayout(parent.getContext());
                box.setOrientation(LinearLayout.VERTICAL);
                box.addView(adapter.getHeaderView(position, null, box));
                box.addView(item);
                return box;
            }
        };
        // Only onChanged is forwarded; the wrapper then notifies its own observers, including the
        // list.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                sections.notifyDataSetChanged();
            }
        });
        mList.setAdapter(sections);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void addHeaderView(View view) {
        mList.addHeaderView(view);
    }

    public void addFooterView(View view) {
        mList.addFooterView(view);
    }

    public int getHeaderViewsCount() {
        return mList.getHeaderViewsCount();
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    public void setEmptyView(View view) {
        mList.setEmptyView(view);
    }
}
