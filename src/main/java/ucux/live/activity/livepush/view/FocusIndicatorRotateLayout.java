package ucux.live.activity.livepush.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the tap-to-focus indicator that the push SDK moves over the preview. */
public class FocusIndicatorRotateLayout extends FrameLayout {
    public FocusIndicatorRotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
