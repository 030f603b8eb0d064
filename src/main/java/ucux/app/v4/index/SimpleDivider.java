/*
 * Reserves a strip below each item in getItemOffsets and paints it in onDraw. Both ask hasDivider,
 * so the reserved space and the painted line stay in step. The height is converted from dp to
 * pixels once, in the constructor. hideLastDivider is a chainable switch that leaves the last
 * adapter position without a line.
 */
package ucux.app.v4.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A line of the given colour and height (dp) under each item, optionally not under the last. */
public class SimpleDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    private boolean mHideLast;

    public SimpleDivider(Context context, @ColorRes int color, float heightDp) {
        mPaint.setColor(ContextCompat.getColor(context, color));
        // Rounded, and at least 1 px. Example: 0.5 dp at density 1.5 gives 0.75, which rounds to
        // 1; at density 3 it gives 1.5, which rounds to 2.
        mHeight = Math.max(1, Math.round(heightDp * context.getResources().getDisplayMetrics().density));
    }

    public RecyclerView.ItemDecoration hideLastDivider() {
        mHideLast = true;
        return this;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        // Compares the view's adapter position with the adapter's item count, so an adapter must
        // be set when this runs.
        return !mHideLast || parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) outRect.bottom = mHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            // Painted from the child's bottom edge into the space that getItemOffsets reserved.
            if (hasDivider(v, parent)) c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + mHeight, mPaint);
        }
    }
}
