/*
 * The listener hears every touch release before the EditText's own handling, which runs unchanged.
 */
package ms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An edit box that tells when it is tapped. */
public class TapEditText extends EditText {
    public interface OnEditTextTapListener {
        void onEditTextTaped();
    }

    private OnEditTextTapListener mListener;

    public TapEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEditTapListener(OnEditTextTapListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP counts, the end of a drag or long press included; with no listener nothing
        // extra happens.
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) mListener.onEditTextTaped();
        return super.onTouchEvent(event);
    }
}
