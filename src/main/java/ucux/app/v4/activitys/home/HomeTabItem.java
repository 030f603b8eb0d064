/*
 * Builds a vertical icon-and-title button in code, with sizes taken from screen density, and reads
 * its act type back from the tag. A subclass supplies the two skin paths. On a click, onTabClick
 * either leaves the base tab's behaviour alone or, when child items were added, pops up a menu of
 * their titles and reports the chosen child with its index.
 */
package ucux.app.v4.activitys.home;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.List;

import easy.skin.SkinManager;
import easy.view.tab.EasyTabItem;

/**
 * A home tab button (icon over title) named by its fragment tag "actType|url". A tab with child items (the
 * "more" tab) opens them in a menu instead of showing a page.
 */
public abstract class HomeTabItem extends EasyTabItem {
    public interface OnChildItemClickListener {
        void onClick(HomeTabItem tab, int position);
    }

    private final String mFragmentTag;
    private final ImageView mImageView;
    private final TextView mTextView;
    private List<HomeTabItem> mChildItems;
    private OnChildItemClickListener mChildListener;

    /**
     * Example: actType 3 with url null gives "3|"; a url that holds '|' still works, because
     * parsing reads only up to the first one.
     */
    public static String getFragmentTag(int actType, String url) {
        return actType + "|" + (url == null ? "" : url);
    }

    public HomeTabItem(Context context, String fragmentTag, String title) {
        super(context);
        mFragmentTag = fragmentTag;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 4dp in pixels: at density 2.0 pad is 8, so the icon is 48x48 px and the top and bottom
        // padding are 8 px each.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mImageView = new ImageView(context);
        addView(mImageView, pad * 6, pad * 6);
        mTextView = new TextView(context);
        // Size in sp, the default unit of setTextSize(float).
        mTextView.setTextSize(11);
        mTextView.setText(title);
        addView(mTextView);
    }

    /** Applies the current skin: a skin pack's own icons, or the standard tinted ones. */
    public void applyChanged() {
        // The booleans the skin methods return are not used here.
        if (SkinManager.getInstance().isUseSkin()) applyNonStandardSkinChanged();
        else applyStandardSkinChanged();
    }

    abstract boolean applyStandardSkinChanged();

    abstract boolean applyNonStandardSkinChanged();

    public TextView getTextView() {
        return mTextView;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public int getTabActType() {
        // Parses the text before the first '|'. A tag without '|' makes substring(0, -1) throw,
        // and a non-numeric prefix throws NumberFormatException.
        return Integer.parseInt(mFragmentTag.substring(0, mFragmentTag.indexOf('|')));
    }

    @Override
    public String getTabTag() {
        return mFragmentTag;
    }

    public void addChildItems(List<HomeTabItem> items) {
        // Keeps the list itself, not a copy; passing null turns the tab back into an ordinary one.
        mChildItems = items;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        mChildListener = listener;
    }

    @Override
    protected boolean onTabClick() {
        // Returning false leaves the click to the base tab; returning true below means the menu
        // took it.
        if (mChildItems == null) return false;
        PopupMenu menu = new PopupMenu(getContext(), this);
        // Each menu item's id and order equal its index, so the click handler maps back to the
        // child by id.
        for (int i = 0; i < mChildItems.size(); i++) menu.getMenu().add(0, i, i, mChildItems.get(i).getTextView().getText());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The index is looked up in mChildItems when the item is clicked, so the list must
                // not shrink while the menu is open.
                if (mChildListener != null) mChildListener.onClick(mChildItems.get(item.getItemId()), item.getItemId());
                return true;
            }
        });
        menu.show();
        return true;
    }
}
