// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): the session manager.
// There is no camera, encoder or RTMP server here: it reports the states the real one goes through, on the
// main thread. prepare: PREPARING; resume (camera open): READY; startStreaming: CONNECTING, then STREAMING
// after a short handshake, or INVALID_STREAMING_URL when the publish url is not rtmp://; stopStreaming and
// pause: SHUTDOWN; switchCamera: CAMERA_SWITCHED with the camera's index.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    static final long HANDSHAKE_MS = 200;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private StreamingStateChangedListener mListener;
    private StreamingProfile mProfile;
    private boolean mReady, mStreaming;

    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView preview, AVCodecType type) {
    }

    private void report(StreamingState state, Object extra, long delay) {
        mHandler.postDelayed(() -> {
            if (mListener != null) mListener.onStateChanged(state, extra);
        }, delay);
    }

    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, WatermarkSetting watermark,
                           StreamingProfile profile) {
        mProfile = profile;
        report(StreamingState.PREPARING, null, 0);
        return true;
    }

    public boolean resume() {
        mReady = true;
        report(StreamingState.READY, null, 0);
        return true;
    }

    public void pause() {
        mReady = false;
        stopStreaming();
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    public boolean startStreaming() {
        if (!mReady || mStreaming) return false;
        String url = mProfile.publishUrl;
        if (url == null || !url.startsWith("rtmp://")) {
            report(StreamingState.INVALID_STREAMING_URL, url, 0);
            return false;
        }
        mStreaming = true;
        report(StreamingState.CONNECTING, null, 0);
        report(StreamingState.STREAMING, null, HANDSHAKE_MS);
        return true;
    }

    public boolean stopStreaming() {
        if (!mStreaming) return false;
        mStreaming = false;
        mHandler.removeCallbacksAndMessages(null);
        report(StreamingState.SHUTDOWN, null, 0);
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        report(StreamingState.CAMERA_SWITCHED, id.ordinal(), 0);
        return true;
    }

    /**
     * This does nothing here, unlike the SDK, which mutes the microphone audio it sends.
     */
    public void mute(boolean mute) {
    }

    public void setStreamingProfile(StreamingProfile profile) {
        mProfile = profile;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        mListener = listener;
    }

    /**
     * Zoom is never supported in this stub, unlike the SDK, which asks the open camera.
     */
    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    /**
     * This always fails here; the SDK turns on the camera's torch where it has one.
     */
    public boolean turnLightOn() {
        return false;
    }

    public boolean turnLightOff() {
        return false;
    }

    public void setNativeLoggingEnabled(boolean enabled) {
    }

    public void setZoomValue(int zoom) {
    }

    public void doSingleTapUp(int x, int y) {
    }

    public void setFocusAreaIndicator(ViewGroup layout, View indicator) {
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
    }

    public void updateEncodingType(AVCodecType type) {
    }

    public void notifyActivityOrientationChanged() {
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
    }
}
