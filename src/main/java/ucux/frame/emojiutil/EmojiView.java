/*
 * A six-column grid of a fixed emoji set. A tap inserts the emoji into the EditText given to
 * setTargetEditText and replaces any selected text.
 */
package ucux.frame.emojiutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

/** Emoji picker: a tap inserts the emoji at the target input's cursor. */
public class EmojiView extends GridView {
    private static final String[] EMOJIS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE2D",
            "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83C\uDF39", "\u2764\uFE0F", "\uD83C\uDF89", "\uD83D\uDE4F"};
    /**
     * Null until setTargetEditText is called, and taps before then do nothing.
     */
    private EditText mTarget;

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(6);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, EMOJIS));
        setOnItemClickListener((parent, view, position, id) -> {
            // getSelectionStart and getSelectionEnd return -1 when there is no selection, so
            // clamping to 0 inserts at the start instead of passing a negative index to replace.
            // With a selection from 2 to 5, those three characters are replaced.
            if (mTarget != null) mTarget.getText().replace(Math.max(mTarget.getSelectionStart(), 0),
                    Math.max(mTarget.getSelectionEnd(), 0), EMOJIS[position]);
        });
    }

    public void setTargetEditText(EditText target) {
        mTarget = target;
    }
}
