/*
 * Shows course items as grid cells, each with a cover image and a name, through QuickAdapter's
 * holder pattern. onCreateViewHolder inflates a cell and caches its two views in VH, and
 * onBindViewHolder fills them from the item at that position.
 */
package ucux.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ms.widget.QuickAdapter;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.live.R;
import ucux.live.bean.impl.ICourseDisplay;

/** Course cells: cover and name. */
public class CourseGridAdapter extends QuickAdapter<ICourseDisplay, CourseGridAdapter.VH> {
    public CourseGridAdapter(Context context) {
        super(context);
    }

    public CourseGridAdapter(Context context, List<ICourseDisplay> datas) {
        super(context, datas);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent supplies layout params but the returned view is not
        // yet attached to it.
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.holder_course_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        ICourseDisplay item = getItem(position);
        holder.tvName.setText(item.getName());
        ImageLoader.load(holder.ivCover, R.drawable.ph_img_loading, item.getCover());
    }

    /**
     * Looks up both views once per inflated cell, so binding needs no findViewById.
     */
    static class VH extends QuickAdapter.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;

        VH(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
