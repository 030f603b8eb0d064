/*
 * Shows a content's description in the shared card and reports a delete tap, with the card and the
 * bound content, to its listener. A tap with no listener set is ignored, and a tap before
 * bindValue reports null.
 */
package ucux.app.views.widgets;

import android.content.Context;

import ucux.entity.content.BaseContent;

/** The card of a forwarded content. */
public class ThumbContentView extends ContentCardView<BaseContent> {
    public interface OnThumbContentDeleteClickListener {
        void onThumbContentDeleteClick(ThumbContentView target, BaseContent content);
    }

    private OnThumbContentDeleteClickListener mListener;

    public ThumbContentView(Context context) {
        super(context);
    }

    public void bindValue(BaseContent content) {
        bind(content, content.getDesc());
    }

    public void setOnThumbContentDeleteClickListener(OnThumbContentDeleteClickListener listener) {
        mListener = listener;
    }

    @Override
    void onDelete() {
        if (mListener != null) mListener.onThumbContentDeleteClick(this, mContent);
    }
}
