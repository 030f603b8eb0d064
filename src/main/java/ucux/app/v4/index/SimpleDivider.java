package ucux.app.v4.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A line of the given colour and height (dp) under each row. */
public class SimpleDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final float mHeight;

    public SimpleDivider(Context context, int colorRes, float heightDp) {
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mHeight = heightDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom() - mHeight, child.getRight(), child.getBottom(), mPaint);
        }
    }
}
