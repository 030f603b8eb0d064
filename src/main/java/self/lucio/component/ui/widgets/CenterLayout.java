/*
 * When an aspect ratio above zero is set, turns the incoming size into an exact width and height
 * with that ratio before the usual frame measuring. With no ratio set, it measures as a plain
 * frame.
 */
package self.lucio.component.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Frame of the largest size with the given aspect ratio (width / height) that fits where it is placed. */
public class CenterLayout extends FrameLayout {
    private float mAspectRatio;

    public CenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
            // Width decides when the height is unbounded or the space is too narrow for the ratio.
            // Example with ratio 2: 1000 x 800 gives 1000 x 500, while 2000 x 800 gives 1600 x
            // 800.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || width < height * mAspectRatio) {
                height = (int) (width / mAspectRatio);
            } else {
                width = (int) (height * mAspectRatio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
