/*
 * Puts a file's name and formatted size into the shared card layout, and reports a delete tap with
 * the card and the bound file. Without a listener the tap does nothing, and before bindValue the
 * reported content is null.
 */
package ucux.app.views.widgets;

import android.content.Context;

import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.content.FileContent;

/** The card of an attached file: name and size. */
public class FileShareContentView extends ContentCardView<FileContent> {
    public interface OnFileShareDeleteClickListener {
        void onFileShareDeleteClick(FileShareContentView target, FileContent content);
    }

    private OnFileShareDeleteClickListener mListener;

    public FileShareContentView(Context context) {
        super(context);
    }

    public void bindValue(FileContent content) {
        // Two spaces separate the name from the size.
        bind(content, content.Name + "  " + FileShareUtil.formatFileSize(content.Size));
    }

    public void setOnFileShareDeleteClick(OnFileShareDeleteClickListener listener) {
        mListener = listener;
    }

    @Override
    void onDelete() {
        if (mListener != null) mListener.onFileShareDeleteClick(this, mContent);
    }
}
