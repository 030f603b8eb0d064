/*
 * Draws its entries top to bottom in equal slices of its height. It maps a touch's y to the slice
 * under it and reports that entry to the filter on every touch event.
 */
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/** A column of section letters; touching or dragging along it tells the filter which section is under the finger. */
public class IndexBarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<String> mData = new ArrayList<>();
    private IIndexBarFilter mFilter;

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexBarFilter(IIndexBarFilter filter) {
        mFilter = filter;
    }

    public void setData(ArrayList<String> data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // max(1, ...) avoids dividing by zero when the list is empty.
        float h = getHeight() / (float) Math.max(1, mData.size());
        for (int i = 0; i < mData.size(); i++) canvas.drawText(mData.get(i), getWidth() / 2f, h * i + h / 2 + mPaint.getTextSize() / 3, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty() || getHeight() == 0) return false;
        // Example: with 26 entries on a 260 px bar, a touch at y 55 gives 55 × 26 / 260 = 5.5, so
        // entry 5. The clamp keeps a finger dragged above or below the bar on the first or last
        // entry.
        int i = Math.max(0, Math.min(mData.size() - 1, (int) (event.getY() * mData.size() / getHeight())));
        // The last flag is false only when the finger lifts.
        if (mFilter != null) mFilter.filterList(event.getY(), i, mData.get(i), event.getAction() != MotionEvent.ACTION_UP);
        return true;
    }
}
