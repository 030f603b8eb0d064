// Stand-in for PLDroidPlayer's PLMediaPlayer (the player SDK is not served by any registry): an
// android.media.MediaPlayer with the SDK's listener shapes and info codes.
package com.pili.pldroid.player;

import android.media.MediaPlayer;

public class PLMediaPlayer extends MediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }
}
