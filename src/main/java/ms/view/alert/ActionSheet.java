/*
 * Builder puts the button titles, cancel title and outside-touch flag into the fragment arguments,
 * hands the listener over through a field, and shows the sheet under the tag "actionSheet".
 * onCreateDialog builds one button per title plus a final cancel button; a click records whether
 * cancel was chosen, dismisses, and reports other buttons by index. onDismiss then tells the
 * listener whether the sheet closed as a cancel.
 */
package ms.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/** Sheet at the bottom of the screen: one button per choice, then the cancel button. */
public class ActionSheet extends DialogFragment {
    private ActionSheetListener mListener;
    /**
     * Starts true, so closing by back or an outside touch is reported as a cancel.
     */
    private boolean mIsCancel = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * The context is not used; only the FragmentManager is kept.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Needs setOtherButtonTitles to have been called, since the loop reads the array's length.
        String[] titles = args.getStringArray("titles");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // Runs one step past the titles: with titles {A, B}, buttons 0 and 1 show A and B, and
        // index 2 is cancel.
        for (int i = 0; i <= titles.length; i++) {
            final int index = i;
            Button button = new Button(getActivity());
            button.setText(i < titles.length ? titles[i] : args.getString("cancel"));
            button.setOnClickListener(v -> {
                // Set before dismiss so the onDismiss callback reports the right value.
                mIsCancel = index == titles.length;
                dismiss();
                if (!mIsCancel && mListener != null) mListener.onOtherButtonClick(this, index);
            });
            root.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // A missing flag reads as false, so outside touches do not close the sheet unless enabled.
        dialog.setCanceledOnTouchOutside(args.getBoolean("outside"));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) mListener.onDismiss(this, mIsCancel);
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private final Bundle mArgs = new Bundle();
        private ActionSheetListener mListener;

        Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mArgs.putString("cancel", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mArgs.putStringArray("titles", titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mArgs.putBoolean("outside", cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(mArgs);
            sheet.mListener = mListener;
            sheet.show(mFragmentManager, "actionSheet");
            return sheet;
        }
    }
}
