// Stand-in for PLDroidPlayer's PLVideoTextureView (the player SDK is not served by any registry): plays
// the path with android.media.MediaPlayer onto a TextureView. Info, error and completion come from that
// player (errors carry its extra code, or -5 when the source cannot be opened); playback starting is
// reported as MEDIA_INFO_AUDIO_RENDERING_START.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl, TextureView.SurfaceTextureListener {
    private final TextureView mTexture;
    private PLMediaPlayer mPlayer;
    private Surface mSurface;
    private View mBuffering;
    private IMediaController mController;
    private int mAspectRatio, mOrientation;
    private boolean mPrepared, mStartWanted, mStarted;
    private long mSeekWanted;
    private PLMediaPlayer.OnInfoListener mInfoListener;
    private PLMediaPlayer.OnErrorListener mErrorListener;
    private PLMediaPlayer.OnCompletionListener mCompletionListener;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTexture = new TextureView(context);
        mTexture.setSurfaceTextureListener(this);
        addView(mTexture, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        final PLMediaPlayer player = mPlayer = new PLMediaPlayer();
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            showBuffering(false);
            if (mSeekWanted > 0) mp.seekTo((int) mSeekWanted);
            if (mStartWanted) start();
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                showBuffering(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
            return mInfoListener != null && mInfoListener.onInfo(player, what, extra);
        });
        player.setOnErrorListener((mp, what, extra) -> error(player, extra != 0 ? extra : what));
        player.setOnCompletionListener(mp -> {
            if (mCompletionListener != null) mCompletionListener.onCompletion(player);
        });
        if (mSurface != null) player.setSurface(mSurface);
        try {
            player.setDataSource(path);
            player.prepareAsync();
            showBuffering(true);
        } catch (Exception e) {
            post(() -> error(player, -5));
        }
    }

    private boolean error(PLMediaPlayer player, int code) {
        showBuffering(false);
        return player == mPlayer && mErrorListener != null && mErrorListener.onError(player, code);
    }

    private void showBuffering(boolean show) {
        if (mBuffering != null) mBuffering.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void start() {
        mStartWanted = true;
        if (!mPrepared) return;
        mPlayer.start();
        if (!mStarted && mInfoListener != null) mInfoListener.onInfo(mPlayer, PLMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START, 0);
        mStarted = true;
    }

    @Override
    public void pause() {
        mStartWanted = false;
        if (mPrepared) mPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long pos) {
        if (mPrepared) mPlayer.seekTo((int) pos);
        else mSeekWanted = pos;
    }

    @Override
    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : mSeekWanted;
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public void stopPlayback() {
        if (mPlayer != null) mPlayer.release();
        mPlayer = null;
        mPrepared = mStarted = false;
        mSeekWanted = 0;
    }

    public void setMediaController(IMediaController controller) {
        mController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    /** A tap shows or hides the attached controls, as a video view does. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || mController == null) return false;
        if (mController.isShowing()) mController.hide();
        else mController.show();
        return true;
    }

    public void setBufferingIndicator(View view) {
        mBuffering = view;
    }

    /**
     * Options are dropped here, unlike PLDroidPlayer's view, which applies them, such as the
     * decoder choice, to the player it opens.
     */
    public void setAVOptions(AVOptions options) {
    }

    public int getDisplayAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Only stored here: the texture always fills the view, whereas PLDroidPlayer's view scales the
     * video by this mode.
     */
    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
    }

    public int getDisplayOrientation() {
        return mOrientation;
    }

    public boolean setDisplayOrientation(int degree) {
        mOrientation = degree;
        mTexture.setRotation(degree);
        return true;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        mInfoListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        if (mPlayer != null) mPlayer.setSurface(mSurface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mPlayer != null) mPlayer.setSurface(null);
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
