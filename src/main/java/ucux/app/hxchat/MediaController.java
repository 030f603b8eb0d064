package ucux.app.hxchat;

import android.content.Context;

/** The play/pause and seek bar over a chat video. */
public class MediaController extends android.widget.MediaController {
    public MediaController(Context context) {
        super(context);
    }
}
