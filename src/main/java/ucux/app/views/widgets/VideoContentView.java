/*
 * A card for one attached video that shows its title and rounded length. A press on its delete
 * control goes to the listener, if one is set, along with the card and its mContent.
 */
package ucux.app.views.widgets;

import android.content.Context;

import ucux.entity.content.VideoContent;

/** The card of an attached video: title and length. */
public class VideoContentView extends ContentCardView<VideoContent> {
    public interface OnVideoDeleteClickListener {
        void onVideoDeleteClick(VideoContentView target, VideoContent content);
    }

    private OnVideoDeleteClickListener mListener;

    public VideoContentView(Context context) {
        super(context);
    }

    public void bindValue(VideoContent content) {
        // Two spaces and a closing quote mark join the title and the length, so a Duration of 12.6
        // is shown as "Title  13"". The content must not be null.
        bind(content, content.Title + "  " + Math.round(content.Duration) + "\"");
    }

    public void setOnVideoDeleteClick(OnVideoDeleteClickListener listener) {
        mListener = listener;
    }

    @Override
    void onDelete() {
        if (mListener != null) mListener.onVideoDeleteClick(this, mContent);
    }
}
