/*
 * A plain Switch with only the inflation constructor, so it is built from layout attributes.
 */
package self.lucio.component.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** An on/off switch. */
public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
