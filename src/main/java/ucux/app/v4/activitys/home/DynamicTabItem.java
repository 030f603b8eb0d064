/*
 * Builds a home bottom tab whose icons are downloaded from URLs carried by a TabApiModel, rather
 * than taken from bundled resources. Each skin change creates a fresh TabProcessor. The processor
 * starts two image loads and combines the results into one selected/unselected drawable only after
 * both have arrived. In the standard skin, a single tint icon fills both states and is recoloured
 * by a colour state list. If either load fails, the tab falls back to a built-in drawable chosen
 * by its act type.
 */
package ucux.app.v4.activitys.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import ucux.entity.base.TabApiModel;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.lib.util.SkinUtil;

public class DynamicTabItem extends HomeTabItem {

    private String mNormalUrl;

    private String mSelectedUrl;

    private String mTintUrl;

    public DynamicTabItem(Context context, TabApiModel tabApiModel) {
        super(context,
                getFragmentTag(tabApiModel.getActType(), tabApiModel.getUrl()),
                tabApiModel.getName());
        // Icon1 is the tint icon, icon3 the normal icon and icon2 the selected icon. The fields
        // are assigned before applyChanged because the skin hooks below read them.
        this.mTintUrl = tabApiModel.getIcon1();
        this.mNormalUrl = tabApiModel.getIcon3();
        this.mSelectedUrl = tabApiModel.getIcon2();
        applyChanged();
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, so the empty set goes last
     * as a catch-all. For example, a selected view fails entry 0, which requires not-selected, and
     * matches entry 1, giving the selected drawable.
     */
    private StateListDrawable createTabStateListDrawable(Drawable normalDrawable, Drawable selectedDrawable) {
        final int[][] state = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(state[0], normalDrawable);
        drawable.addState(state[1], selectedDrawable);
        drawable.addState(state[2], normalDrawable);
        return drawable;
    }

    @Override
    boolean applyStandardSkinChanged() {
        // The same tint URL is used for both states; the selected look comes from tinting in
        // tryToApplyTabImage.
        return new TabProcessor(true).apply(mTintUrl, mTintUrl);
    }

    @Override
    boolean applyNonStandardSkinChanged() {
        return new TabProcessor(false).apply(mNormalUrl, mSelectedUrl);
    }

    /**
     * Holds the two drawables of one load pass. A new instance per skin change keeps results from
     * an earlier pass out of the new one.
     */
    private class TabProcessor {

        private boolean isStandard;
        private Drawable mNormalDrawable;
        private Drawable mSelectedDrawable;

        TabProcessor(boolean isStandard) {
            this.isStandard = isStandard;
        }

        /**
         * Returns true as soon as the loads are requested, not when the icons are shown.
         */
        boolean apply(String normalUrl, String selectedUrl) {
            getTextView().setTextColor(TabBiz.getTabTextColorStateList(getContext()));
            loadTabIconDrawable(getContext(), normalUrl, selectedUrl);
            return true;
        }

        /**
         * The two loads report back independently and in either order. Each callback stores its
         * drawable and then checks whether the pair is complete.
         */
        private void loadTabIconDrawable(Context context, String normalUrl, String selectedUrl) {
            ImageLoader.load(context, normalUrl, new ImageLoader.DrawableListener() {
                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    mNormalDrawable = drawable;
                    tryToApplyTabImage();
                }

                @Override
                public void onLoadFailed(Exception e) {
                    onTabImageLoadFailed();
                }
            });
            ImageLoader.load(context, selectedUrl, new ImageLoader.DrawableListener() {
                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    mSelectedDrawable = drawable;
                    tryToApplyTabImage();
                }

                @Override
                public void onLoadFailed(Exception e) {
                    onTabImageLoadFailed();
                }
            });
        }

        private void tryToApplyTabImage() {
            // The first load to finish finds the other drawable still null and does nothing; the
            // second one builds the icon.
            if (mNormalDrawable != null && mSelectedDrawable != null) {
                StateListDrawable drawable = createTabStateListDrawable(mNormalDrawable, mSelectedDrawable);
                if (isStandard) {
                    getImageView().setImageDrawable(SkinUtil.tintDrawable(drawable, TabBiz.getTabImageColorStateList(getContext())));
                } else {
                    getImageView().setImageDrawable(drawable);
                }
            }
        }

        /**
         * Both drawables are cleared so that a later success of the other load cannot build a
         * half-loaded icon over the fallback.
         */
        private void onTabImageLoadFailed(){
            mNormalDrawable = null;
            mSelectedDrawable = null;
            getImageView().setImageDrawable(TabBiz.getTabImageDrawable(getContext(), getTabActType(), isStandard));
        }

    }

}
