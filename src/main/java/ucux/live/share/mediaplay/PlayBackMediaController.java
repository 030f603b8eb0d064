/*
 * The player comes in through setMediaPlayer, and mUpdate polls it once a second while the view is
 * attached. show() refreshes the progress and re-arms the hide timer; hide() cancels the timer and
 * fires the hidden listener. Every seek, by drag or by a jump button, goes through
 * onProgressChanged, which asks the interceptor first and then turns progress in units of
 * Configs.PLAY_PROGRESS_MAX back into milliseconds. setMediaPlayer has to come before the pause or
 * jump buttons are tapped.
 */
package ucux.live.share.mediaplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

import ucux.live.R;
import ucux.live.share.base.Configs;
import ucux.live.share.base.MediaProgressInterceptListener;

/**
 * Playback controls along the bottom of the video: play/pause, 15 s jumps (useFastForward), a seek bar in
 * per-mille of the duration with both times, and a screen button. A seek goes through the intercept listener
 * first, which may refuse it; the controls hide themselves a few seconds after showing.
 */
public class PlayBackMediaController extends FrameLayout implements IMediaController, SeekBar.OnSeekBarChangeListener {
    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    /**
     * TIMEOUT is how long the controls stay up after the last show(), and JUMP is one rewind or
     * fast-forward step; both are in milliseconds.
     */
    static final int TIMEOUT = 3000, JUMP = 15000;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    final SeekBar mProgress;
    final TextView mCurrent, mEnd;
    final ImageButton mPause, mScreen;
    MediaPlayerControl mPlayer;
    /**
     * True while the user drags the bar, which stops updateProgress from moving the thumb under
     * the finger.
     */
    boolean mDragging;
    OnShownListener mShownListener;
    OnHiddenListener mHiddenListener;
    MediaProgressInterceptListener mInterceptor;
    final Runnable mHide = this::hide;
    final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself every second; only onDetachedFromWindow stops this loop.
            mHandler.postDelayed(this, 1000);
        }
    };

    public PlayBackMediaController(Activity context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_playback_media_controller, this);
        mProgress = findViewById(R.id.mc_progress);
        mProgress.setMax(Configs.PLAY_PROGRESS_MAX);
        mProgress.setOnSeekBarChangeListener(this);
        // When disableProgressBar is set, the bar ignores touches, but jumps still reach
        // onProgressChanged.
        mProgress.setEnabled(!disableProgressBar);
        mCurrent = findViewById(R.id.mc_time_current);
        mEnd = findViewById(R.id.mc_time_end);
        mScreen = findViewById(R.id.mc_screen);
        mPause = findViewById(R.id.mc_pause);
        mPause.setOnClickListener(v -> {
            if (mPlayer.isPlaying()) mPlayer.pause();
            else mPlayer.start();
            show();
        });
        View rew = findViewById(R.id.mc_rew), ffwd = findViewById(R.id.mc_ffwd);
        rew.setVisibility(useFastForward ? VISIBLE : GONE);
        ffwd.setVisibility(useFastForward ? VISIBLE : GONE);
        rew.setOnClickListener(v -> seekBy(-JUMP));
        ffwd.setOnClickListener(v -> seekBy(JUMP));
        setVisibility(GONE);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    @Override
    public void setAnchorView(View view) {
        // Adds itself to the anchor full width at the bottom, but only while it has no parent; the
        // anchor must be a ViewGroup.
        if (getParent() == null)
            ((ViewGroup) view).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void show() {
        // The shown listener fires only on a change from hidden to visible, not on repeated calls.
        if (!isShowing()) {
            setVisibility(VISIBLE);
            if (mShownListener != null) mShownListener.onShown();
        }
        updateProgress();
        mHandler.removeCallbacks(mHide);
        // Each call pushes the auto-hide back to TIMEOUT from now: show() at 0 and again at 2000
        // hides at 5000.
        mHandler.postDelayed(mHide, TIMEOUT);
    }

    @Override
    public void hide() {
        mHandler.removeCallbacks(mHide);
        if (!isShowing()) return;
        setVisibility(GONE);
        if (mHiddenListener != null) mHiddenListener.onHidden();
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setScreenButtonImageResource(int resId) {
        mScreen.setImageResource(resId);
    }

    public void setOnScreenButtonClickListener(OnClickListener listener) {
        mScreen.setOnClickListener(listener);
    }

    public void setOnShownListener(OnShownListener listener) {
        mShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        mHiddenListener = listener;
    }

    public void setMediaProgressInterceptListener(MediaProgressInterceptListener listener) {
        mInterceptor = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.post(mUpdate);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Follows the player, so the intercept listener also learns the furthest point played. */
    void updateProgress() {
        if (mPlayer == null || mDragging) return;
        long position = mPlayer.getCurrentPosition(), duration = mPlayer.getDuration();
        // Guarded so a zero or unknown duration leaves the bar alone. With PLAY_PROGRESS_MAX 1000,
        // 30000 of 120000 ms gives 250, and multiplying in long before dividing keeps the
        // fraction.
        if (duration > 0) mProgress.setProgress((int) (position * Configs.PLAY_PROGRESS_MAX / duration));
        mCurrent.setText(time(position));
        mEnd.setText(time(duration));
        mPause.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void seekBy(long ms) {
        long duration = mPlayer.getDuration();
        // Skipped when the duration is unknown. The target is clamped at 0, so a rewind at 10000
        // ms aims at 0, not -5000, and passing fromUser true makes the interceptor treat it like a
        // drag.
        if (duration > 0)
            onProgressChanged(mProgress, (int) (Math.max(0, mPlayer.getCurrentPosition() + ms) * Configs.PLAY_PROGRESS_MAX / duration), true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A true from the interceptor consumes the change: no seek happens and the time text stays
        // as it was.
        if (mInterceptor != null && mInterceptor.onProgressChanged(seekBar, progress, fromUser)) return;
        // Programmatic setProgress calls arrive with fromUser false and only reach the
        // interceptor.
        if (!fromUser || mPlayer == null) return;
        // Inverse of updateProgress: with the same numbers, progress 250 on a 120000 ms video
        // seeks to 30000.
        long position = mPlayer.getDuration() * progress / Configs.PLAY_PROGRESS_MAX;
        mPlayer.seekTo(position);
        mCurrent.setText(time(position));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mInterceptor != null) mInterceptor.onStartTrackingTouch(seekBar);
        mDragging = true;
        show();
        // No hide timer runs while dragging; the show() in onStopTrackingTouch starts it again.
        mHandler.removeCallbacks(mHide);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mInterceptor != null) mInterceptor.onStopTrackingTouch(seekBar);
        mDragging = false;
        show();
    }

    static String time(long ms) {
        long s = ms / 1000;
        // Minutes are not wrapped into hours, so 3725000 ms prints 62:05.
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
