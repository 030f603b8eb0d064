/*
 * Base row for content cards in a compose screen: a weighted text and a delete button, both built
 * in code. Subclasses call bind to store the content and its text, and implement onDelete. The
 * button calls onDelete, and each subclass reports mContent to its own listener there.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ucux.entity.content.BaseContent;

/** A card of a content in a compose screen: its text and a delete button. */
abstract class ContentCardView<T extends BaseContent> extends LinearLayout {
    private final TextView mText;
    T mContent;

    ContentCardView(Context context) {
        super(context);
        // These are raw pixels, not dp.
        setPadding(24, 16, 24, 16);
        mText = new TextView(context);
        // Width 0 with weight 1 lets the text fill whatever space the button leaves.
        addView(mText, new LayoutParams(0, -2, 1));
        ImageButton delete = new ImageButton(context);
        delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        delete.setBackground(null);
        delete.setOnClickListener(v -> onDelete());
        addView(delete);
    }

    void bind(T content, CharSequence text) {
        mContent = content;
        mText.setText(text);
    }

    abstract void onDelete();
}
