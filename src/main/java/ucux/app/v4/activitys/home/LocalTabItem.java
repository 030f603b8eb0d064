/*
 * A home tab whose icon pair comes from app resources, with its fragment tag derived from the act
 * type alone. Both skin modes rebuild the text colour and a selected/unselected icon through
 * TabBiz; only standard mode tints the icon.
 */
package ucux.app.v4.activitys.home;

import android.content.Context;

/** A home tab with built-in icons. */
public class LocalTabItem extends HomeTabItem {
    private final int mNormalIcon;
    private final int mFocusIcon;

    public LocalTabItem(Context context, int actType, String title, int normalIconRes, int focusIconRes) {
        super(context, getFragmentTag(actType, null), title);
        mNormalIcon = normalIconRes;
        mFocusIcon = focusIconRes;
        applyChanged();
    }

    @Override
    boolean applyStandardSkinChanged() {
        return apply(true);
    }

    @Override
    boolean applyNonStandardSkinChanged() {
        return apply(false);
    }

    /**
     * Always reports success, whichever skin mode is asked for.
     */
    private boolean apply(boolean isStandard) {
        getTextView().setTextColor(TabBiz.getTabTextColorStateList(getContext()));
        getImageView().setImageDrawable(TabBiz.createTabIcon(getContext(), mNormalIcon, mFocusIcon, isStandard));
        return true;
    }
}
