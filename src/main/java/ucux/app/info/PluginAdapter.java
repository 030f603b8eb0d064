/*
 * Feeds a grid with one TextView per ext plugin. Each view shows the plugin's name and, once the
 * image loader delivers it, the icon above the name. The list is kept as given, so the caller's
 * later changes show after notifyDataSetChanged.
 */
package ucux.app.info;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ucux.entity.common.ExtPlugin;
import ucux.frame.manager.imageloader.ImageLoader;

/** The ext plugins of a popup grid: icon over name. */
public class PluginAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ExtPlugin> mPlugins;

    public PluginAdapter(Context context, List<ExtPlugin> plugins) {
        mContext = context;
        mPlugins = plugins;
    }

    @Override
    public int getCount() {
        return mPlugins.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlugins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mPlugins.get(position).getPluginID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is made on every call and convertView is not used. Each load callback
        // therefore writes to its own view, and a late icon cannot land on a reused row.
        final TextView view = new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 16, 8, 16);
        view.setTextColor(0xFFFFFFFF);
        view.setText(mPlugins.get(position).getName());
        ImageLoader.load(mContext, mPlugins.get(position).getIcon(), (Drawable d) -> {
            // The bounds must be set by hand because setCompoundDrawables draws nothing without
            // them. This places a 96 by 96 pixel icon in the top slot.
            d.setBounds(0, 0, 96, 96);
            view.setCompoundDrawables(null, d, null, null);
        });
        return view;
    }
}
