/*
 * Builds a plain colour drawable from the active skin's primary colour and sets it on an image
 * view, either as its picture or as its background.
 */
package ucux.frame.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import easy.skin.SkinManager;
import ucux.frame.R;
import ucux.lib.util.SkinUtil;

/** Skin-coloured backgrounds. */
public class SkinRes {

    /** Gives the image the skin's user-top background. */
    public static void applyUserTopBgSkinAttr(SkinManager skin, ImageView view, boolean asSrc) {
        // asSrc chooses setImageDrawable, which fills the image content; otherwise the colour goes
        // to the view background.
        if (asSrc) view.setImageDrawable(buildMineBgDrawable(view.getContext()));
        else view.setBackground(buildMineBgDrawable(view.getContext()));
    }

    public static Drawable buildMineBgDrawable(Context context) {
        // The skin resource manager looks colours up by entry name. The resource ID is therefore
        // turned into its name first, and the skin resolves its own value for that name.
        String name = SkinUtil.getResourceEntryName(context, R.color.skin_color_primary);
        return new ColorDrawable(SkinManager.getInstance().getResourceManager().getColor(name));
    }
}
