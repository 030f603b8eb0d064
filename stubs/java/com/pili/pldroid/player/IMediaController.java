// Stand-in for PLDroidPlayer's IMediaController (the player SDK is not served by any registry): the
// controls a video view hands itself to.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {
    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View view);

    void show();

    void hide();

    boolean isShowing();

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();
    }
}
