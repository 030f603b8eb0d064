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

    /** Gives the image the skin's user-top background, now and on every skin change. */
    public static void applyUserTopBgSkinAttr(SkinManager skin, final ImageView view, final boolean asSrc) {
        apply(view, asSrc);
        skin.addChangedListener(new SkinManager.OnSkinChangedListener() {
            @Override
            public void onSkinChanged() {
                apply(view, asSrc);
            }
        });
    }

    private static void apply(ImageView view, boolean asSrc) {
        if (asSrc) view.setImageDrawable(buildMineBgDrawable(view.getContext()));
        else view.setBackground(buildMineBgDrawable(view.getContext()));
    }

    public static Drawable buildMineBgDrawable(Context context) {
        String name = SkinUtil.getResourceEntryName(context, R.color.skin_color_primary);
        return new ColorDrawable(SkinManager.getInstance().getResourceManager().getColor(name));
    }
}
