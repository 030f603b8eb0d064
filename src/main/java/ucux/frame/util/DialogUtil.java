package ucux.frame.util;

import android.app.Dialog;

public class DialogUtil {

    /** Dismisses the dialog if there is one and it shows. */
    public static void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
