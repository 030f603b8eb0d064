/*
 * Vertical layout with a weighted content frame on top, a one-pixel divider and a bar of
 * equal-width tab buttons. addTabItem appends a button whose clicks reach onTabClick with its
 * fixed index, and the first added tab becomes current. setCurrentTab marks the selected button
 * and calls onTabChanged, the hook subclasses such as EasyFragmentTabHost use to swap content.
 */
package easy.view.tab;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A content area over a divider and a bar of tab buttons. Clicking another tab makes it current; a second click
 * on the current tab within 500 ms is a double click.
 */
public class EasyTabHost extends LinearLayout {
    public interface OnEasyTabDoubleClickListener {
        void onEasyTabDoubleClick(int index);
    }

    protected final FrameLayout mContent;
    private final View mDivider;
    private final LinearLayout mBar;
    protected final List<EasyTabItem> mTabs = new ArrayList<>();
    private int mCurrent = -1;
    private long mLastClick;
    private OnEasyTabDoubleClickListener mDoubleClickListener;

    public EasyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new FrameLayout(context);
        mContent.setId(android.R.id.tabcontent);
        // Height 0 with weight 1 lets the content take all height left after the divider and bar.
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mDivider = new View(context);
        addView(mDivider, LayoutParams.MATCH_PARENT, 1);
        mBar = new LinearLayout(context);
        mBar.setId(android.R.id.tabs);
        addView(mBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    public void setOnEasyTabDoubleClickListener(OnEasyTabDoubleClickListener listener) {
        mDoubleClickListener = listener;
    }

    protected void addTabItem(EasyTabItem item) {
        // Taken before adding, so the click handler keeps this tab's position in mTabs and in the
        // bar.
        final int index = mTabs.size();
        mTabs.add(item);
        mBar.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(index);
            }
        });
        if (mCurrent < 0) setCurrentTab(0);
    }

    private void onTabClick(int index) {
        long now = SystemClock.uptimeMillis();
        // When the item handles the click itself nothing changes, not even the time of the last
        // click.
        if (mTabs.get(index).onTabClick()) return;
        if (index != mCurrent) {
            setCurrentTab(index);
        } else if (now - mLastClick < 500 && mDoubleClickListener != null) {
            mDoubleClickListener.onEasyTabDoubleClick(index);
        }
        mLastClick = now;
    }

    public void setCurrentTab(int index) {
        mCurrent = index;
        for (int i = 0; i < mTabs.size(); i++) mTabs.get(i).setSelected(i == index);
        onTabChanged(index);
    }

    protected void onTabChanged(int index) {
    }

    public String getCurrentTabTag() {
        return mCurrent < 0 ? null : mTabs.get(mCurrent).getTabTag();
    }
}
