/*
 * Wraps one MediaPlayer at a time around its own surface holder. setVideoPath stores the path and
 * calls reOpen, which releases any current player, builds a new one with the listeners stored so
 * far and prepares it asynchronously. The owner's prepared listener decides when to call start.
 * The state listener hears true on start and false on pause, completion and release. When the
 * surface is destroyed the player is released, isRelease then returns true, and reOpen is needed
 * to play again.
 */
package ucux.app.activitys;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import ucux.app.hxchat.MediaController;

/**
 * Plays a video file on its surface: prepared asynchronously, started by the owner once prepared; tells its
 * play state; released when the surface goes (reOpen starts over); a tap shows or hides the controller.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback, android.widget.MediaController.MediaPlayerControl {
    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }

    private MediaPlayer mPlayer;
    private String mPath;
    private MediaController mController;
    private OnPlayStateListener mStateListener;
    /**
     * These fields are copied onto a player only in reOpen, so set them before setVideoPath; a
     * later change reaches the player only on the next reOpen.
     */
    private MediaPlayer.OnPreparedListener mPrepared;
    private MediaPlayer.OnErrorListener mError;
    private MediaPlayer.OnInfoListener mInfo;
    private MediaPlayer.OnCompletionListener mCompletion;
    private MediaPlayer.OnVideoSizeChangedListener mSize;

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Current music stream volume, on the system's own scale.
     */
    public static int getSystemVolumn(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // Scales a system volume step to the player's 0 to 1 range: with a maximum of 15, volume 5
        // gives 0.33. max(1, ...) avoids dividing by zero.
        float v = volume / (float) Math.max(1, audio(getContext()).getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        if (mPlayer != null) mPlayer.setVolume(v, v);
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        mStateListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mPrepared = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mError = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mInfo = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mCompletion = l;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        mSize = l;
    }

    public void setMediaController(MediaController controller) {
        mController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setVideoPath(String path) {
        mPath = path;
        reOpen();
    }

    public void reOpen() {
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mPrepared);
        mPlayer.setOnErrorListener(mError);
        mPlayer.setOnInfoListener(mInfo);
        mPlayer.setOnVideoSizeChangedListener(mSize);
        // Wrapped so that completion also reports not playing before the owner's listener runs.
        mPlayer.setOnCompletionListener(mp -> {
            state(false);
            if (mCompletion != null) mCompletion.onCompletion(mp);
        });
        try {
            mPlayer.setDataSource(mPath);
            // When there is no valid surface yet, surfaceCreated attaches it later.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) mPlayer.setDisplay(getHolder());
            mPlayer.prepareAsync();
        } catch (IOException e) {
            // Only an IOException is routed to the error listener, as an unknown error with extra
            // 0.
            if (mError != null) mError.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void state(boolean playing) {
        if (mStateListener != null) mStateListener.onStateChanged(playing);
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            // Reported only when a player existed.
            state(false);
        }
    }

    public boolean isRelease() {
        return mPlayer == null;
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
            state(true);
        }
    }

    @Override
    public void pause() {
        // isPlaying also checks for a player, so pause does nothing after release.
        if (isPlaying()) {
            mPlayer.pause();
            state(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (mPlayer != null) mPlayer.seekTo(pos);
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mPlayer == null ? 0 : mPlayer.getAudioSessionId();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mController != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mController.isShowing()) mController.hide();
            else mController.show();
        }
        // Every touch is consumed, but only the down event toggles the controller.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer != null) mPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nulls the player, so start and seekTo do nothing and the getters return 0 until reOpen.
        release();
    }
}
