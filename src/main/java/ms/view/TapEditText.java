package ms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TapEditText extends EditText {
    public TapEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
