/*
 * Feeds vlayout's DelegateAdapter a single linear section of TextView rows built in code, one row
 * per SubAppWrapper. A wrapper without a sub-app becomes a grey category header. A wrapper with
 * one becomes a clickable entry, marked "new" when flagged. replace swaps the whole list and
 * redraws. A click goes first to the listener set by the host, then to UriResolver with the
 * activity given at construction.
 */
package ucux.app.v4.index;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import ucux.app.managers.uri.UriResolver;
import ucux.entity.common.SubApp;

/** Sub-apps under their category titles; a click tells the listener, then opens the sub-app's link. */
public class SubAppAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    public interface OnSubAppClickListener {
        void onSubAppClick(SubApp subApp);
    }

    private final Activity mActivity;
    private final List<SubAppWrapper> mItems = new ArrayList<>();
    private OnSubAppClickListener mListener;

    public SubAppAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setSubAppClickListener(OnSubAppClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies the entries into the adapter's own list, so later additions or removals in the
     * caller's list are not seen; a full refresh follows.
     */
    public void replace(List<SubAppWrapper> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a category header and type 1 a sub-app; onCreateViewHolder styles each row by
        // this type.
        return mItems.get(position).subApp == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        // Rows get 12 dp on the sides, and headers get half that at top and bottom. Example: at
        // density 2 the sides are 24 px and a header's top and bottom are 12 px.
        view.setPadding(pad, pad / (viewType == 0 ? 2 : 1), pad, pad / (viewType == 0 ? 2 : 1));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        if (viewType == 0) view.setBackgroundColor(Color.LTGRAY);
        else view.setTextSize(16);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SubApp app = mItems.get(position).subApp;
        TextView view = (TextView) holder.itemView;
        // Header rows only get text. Holders are split by view type, so a recycled header never
        // carries a sub-app click listener.
        if (app == null) {
            view.setText(mItems.get(position).title);
            return;
        }
        view.setText(app.getIsNew() ? app.getName() + "  new" : app.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, so IndexFragment clears the new flag before the link
                // opens.
                if (mListener != null) mListener.onSubAppClick(app);
                // Rows with a null or empty URL only notify the listener.
                if (!TextUtils.isEmpty(app.getUrl())) UriResolver.INSTANCE.resolver(mActivity, app.getUrl());
            }
        });
    }
}
