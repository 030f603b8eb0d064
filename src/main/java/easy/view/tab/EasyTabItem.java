package easy.view.tab;

import android.content.Context;
import android.widget.LinearLayout;

/** A button of an EasyTabHost bar, naming the tab it shows. */
public abstract class EasyTabItem extends LinearLayout {

    public EasyTabItem(Context context) {
        super(context);
    }

    public abstract String getTabTag();

    /** Returns true when the item handles the click itself instead of becoming the current tab. */
    protected boolean onTabClick() {
        return false;
    }
}
