package ucux.frame.emojiutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

/** The emoji panel: a tapped emoji goes into the target edit box at its cursor. */
public class EmojiView extends GridView {
    private static final String[] EMOJI = {"😀", "😂", "😊", "😍", "😢", "😡", "👍", "👏", "🙏", "🌹", "🎉", "❤"};
    private EditText mTarget;

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(6);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, EMOJI));
        setOnItemClickListener((parent, view, position, id) -> {
            if (mTarget != null) {
                mTarget.getText().replace(Math.max(0, mTarget.getSelectionStart()), Math.max(0, mTarget.getSelectionEnd()), EMOJI[position]);
            }
        });
    }

    public void setTargetEditText(EditText target) {
        mTarget = target;
    }
}
