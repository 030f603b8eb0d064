/*
 * Adapts a private list of ImageItems to grid cells. Each position below the list size shows the
 * picture loaded from its schema path, and one extra add cell follows while there are fewer than
 * mMax pictures. changeDatas and delItemByData both end in changed, which refreshes the grid and
 * then tells the listener whether the list is now empty.
 */
package ucux.frame.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ucux.frame.R;
import ucux.frame.bean.ImageItem;
import ucux.frame.manager.imageloader.ImageLoader;

/**
 * The pictures of a compose screen, then an "add" cell while fewer than the maximum; the listener hears when
 * the grid becomes empty or not.
 */
public class SendGridAdapter extends BaseAdapter {
    public interface GridVisibilityListener {
        void OnInvisibility();

        void OnVisibile();
    }

    private final Context mContext;
    private final int mMax;
    private final ArrayList<ImageItem> mDatas = new ArrayList<>();
    private GridVisibilityListener mListener;

    public SendGridAdapter(Context context, List<ImageItem> datas, int max) {
        mContext = context;
        mMax = max;
        // The caller's items are added into the adapter's own list, and a null list simply starts
        // the grid empty.
        if (datas != null) mDatas.addAll(datas);
    }

    public void setGridVisibilityListener(GridVisibilityListener listener) {
        mListener = listener;
    }

    /**
     * Returns the live list itself, so edits made through it bypass changed and neither refresh
     * the grid nor reach the listener.
     */
    public List<ImageItem> getImageDatas() {
        return mDatas;
    }

    public void changeDatas(ArrayList<ImageItem> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        changed();
    }

    /** Drops the pictures shown from this path. */
    public void delItemByData(String path) {
        // Removes every item with that path, not just the first one. path must not be null,
        // because equals is called on it.
        for (Iterator<ImageItem> it = mDatas.iterator(); it.hasNext(); ) {
            if (path.equals(it.next().getSchemaPath())) it.remove();
        }
        changed();
    }

    private void changed() {
        notifyDataSetChanged();
        if (mListener == null) return;
        if (mDatas.isEmpty()) mListener.OnInvisibility();
        else mListener.OnVisibile();
    }

    @Override
    public int getCount() {
        // With a max of 9, three pictures give 4 cells with the add cell last, while nine pictures
        // give 9 cells and no add cell.
        return mDatas.size() < mMax ? mDatas.size() + 1 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // The trailing add cell has no backing item, so it yields null.
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = new ImageView(mContext);
        // Each cell side is a quarter of the screen width minus 16 px, so a 1080 px wide screen
        // gives 254 px.
        int size = mContext.getResources().getDisplayMetrics().widthPixels / 4 - 16;
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < mDatas.size()) ImageLoader.load(view, R.drawable.ph_square_img, mDatas.get(position).getSchemaPath());
        else view.setImageResource(android.R.drawable.ic_input_add);
        return view;
    }
}
