/*
 * Maps a tab's act type to its page and styling: which fragment class shows it, what arguments a
 * web page gets, and which built-in icon pair it uses. Icons are StateListDrawables that swap on
 * the selected state. In standard skin mode they are tinted with the same selected/grey colour
 * list used for the tab text. The text colour reads the current skin's primary colour through
 * SkinManager on every call, so a skin change shows when a tab rebuilds its styling.
 */
package ucux.app.v4.activitys.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import easy.skin.SkinManager;
import ucux.app.R;
import ucux.app.activitys.contact.ContactFragment;
import ucux.app.v4.activitys.home.fragment.CircleFragment;
import ucux.app.v4.activitys.home.fragment.DiscoverFragment;
import ucux.app.v4.activitys.home.fragment.MsgFragment;
import ucux.app.v4.activitys.home.fragment.WebTabFragment;
import ucux.app.v4.activitys.user.mine.MineFragment;
import ucux.app.v4.index.IndexFragment;
import ucux.entity.base.TabApiModel;
import ucux.lib.util.SkinUtil;

/**
 * Home tabs by act type: 2 apps, 3 contacts, 4 circle, 5 messages, 6 discover, 7 mine are native pages; any
 * other act type is a web page at the tab's URL; Integer.MAX_VALUE is the "more" tab.
 */
public class TabBiz {
    /**
     * Each row is {normal, focus}. The row is act type minus 2 for types 2 to 6, and row 5 holds
     * the "more" pair.
     */
    private static final int[][] ICONS = {
            {R.drawable.skin_home_tab_ux, R.drawable.skin_home_tab_ux_focus},
            {R.drawable.skin_home_tab_contact, R.drawable.skin_home_tab_contact_focus},
            {R.drawable.skin_home_tab_circle, R.drawable.skin_home_tab_circle_focus},
            {R.drawable.skin_home_tab_news, R.drawable.skin_home_tab_news_focus},
            {R.drawable.skin_home_tab_app, R.drawable.skin_home_tab_app_focus},
            {R.drawable.skin_home_tab_more, R.drawable.skin_home_tab_more_focus}};

    /** Selected: the skin's primary colour; otherwise grey. */
    public static ColorStateList getTabTextColorStateList(Context context) {
        // Resolved through the skin manager by entry name, so the active skin can supply its own
        // value for that colour.
        String name = SkinUtil.getResourceEntryName(context, R.color.skin_color_primary);
        int primary = SkinManager.getInstance().getResourceManager().getColor(name);
        // ColorStateList takes the first state set that matches, and the empty set matches
        // everything, so grey must come last as the fallback.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{primary, Color.GRAY});
    }

    public static ColorStateList getTabImageColorStateList(Context context) {
        return getTabTextColorStateList(context);
    }

    static Drawable createTabIcon(Context context, int normalRes, int focusRes, boolean isStandard) {
        StateListDrawable icon = new StateListDrawable();
        // StateListDrawable also takes the first match, so the selected state must be added before
        // the empty catch-all.
        icon.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, focusRes));
        icon.addState(new int[]{}, ContextCompat.getDrawable(context, normalRes));
        return isStandard ? SkinUtil.tintDrawable(icon, getTabImageColorStateList(context)) : icon;
    }

    /** The built-in icon of the act type (the "more" icon for others). */
    public static Drawable getTabImageDrawable(Context context, int actType, boolean isStandard) {
        // Example: act type 4 gives row 2 (circle); act types 7, 1 and Integer.MAX_VALUE all give
        // row 5, the "more" icons.
        int[] icon = ICONS[isNativeTabByActType(actType) && actType < 7 ? actType - 2 : 5];
        return createTabIcon(context, icon[0], icon[1], isStandard);
    }

    public static boolean isNativeTabByActType(int actType) {
        return actType >= 2 && actType <= 7;
    }

    public static Class<? extends Fragment> getTabFragClassByActType(int actType) {
        switch (actType) {
            case 2: return IndexFragment.class;
            case 3: return ContactFragment.class;
            case 4: return CircleFragment.class;
            case 5: return MsgFragment.class;
            case 6: return DiscoverFragment.class;
            case 7: return MineFragment.class;
            // The "more" tab maps to the bare Fragment class, which has no view of its own.
            case Integer.MAX_VALUE: return Fragment.class;
            // Every other value, including 0 and negatives, is a web tab.
            default: return WebTabFragment.class;
        }
    }

    /** A web tab's page: its URL and name ("extra_data", "extra_title"). */
    public static Bundle getTabFragArgsByTabModel(TabApiModel model) {
        // A null model yields null arguments; WebTabFragment then loads nothing. The "extra_data"
        // key matches the one WebTabFragment reads.
        if (model == null) return null;
        Bundle args = new Bundle();
        args.putString("extra_data", model.getUrl());
        args.putString("extra_title", model.getName());
        return args;
    }
}
