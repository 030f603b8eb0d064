package self.lucio.component.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The root of a screen with a soft keyboard; ISoftInputStateChangeListener is told when the keyboard comes and goes. */
public class SoftInputChangeRelativelayout extends RelativeLayout {
    public interface ISoftInputStateChangeListener {
        void onInputMethodShow();

        void onInputMethodHide();
    }

    public SoftInputChangeRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
