/*
 * Puts everything in one vertical column: first a frame holding the zoom view behind the header,
 * then any content added afterwards. While the view is scrolled to the top and the finger moves
 * down, touch handling stretches the zoom view's layout height. On release the zoom view goes back
 * to wrapping its content.
 */
package self.lucio.component.ui.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view whose top is a zoom view (background) under a header view, followed by the content. Pulling down
 * at the top stretches the zoom view; it springs back on release.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    private final FrameLayout mTop;
    private final LinearLayout mRoot;
    private View mZoomView;
    private int mZoomHeight;
    private float mDownY = -1;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mTop = new FrameLayout(context);
        mRoot.addView(mTop);
        addView(mRoot);
    }

    public void setZoomView(View view) {
        mZoomView = view;
        // Index 0 places the zoom view below anything already in the frame, so the header draws
        // over it.
        mTop.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View view) {
        mTop.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setScrollContentView(View view) {
        mRoot.addView(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView != null && getScrollY() == 0) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // The start point is taken on the first move seen at the top, not on the down
                // event, so a pull that begins after scrolling back up is measured from there.
                if (mDownY < 0) {
                    mDownY = ev.getY();
                    mZoomHeight = mZoomView.getHeight();
                }
                float dy = ev.getY() - mDownY;
                if (dy > 0) {
                    // Half the finger's travel is added: pulling 100 px down grows the zoom view
                    // by 50 px. Returning true keeps the scroll view from handling this move.
                    mZoomView.getLayoutParams().height = mZoomHeight + (int) (dy / 2);
                    mZoomView.requestLayout();
                    return true;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (mDownY >= 0) {
                    mZoomView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mZoomView.requestLayout();
                }
                // -1 marks that no pull is under way.
                mDownY = -1;
            }
        }
        return super.onTouchEvent(ev);
    }
}
