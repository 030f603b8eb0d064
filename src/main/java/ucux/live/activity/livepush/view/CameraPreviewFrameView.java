/*
 * A GLSurfaceView that hands each touch to a tap detector and, when the tap detector does not
 * consume it, to a pinch detector. Single taps and zoom changes are forwarded to the listener.
 * Without a listener, both callbacks return false.
 */
package ucux.live.activity.livepush.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Camera preview surface that reports taps (focus) and pinches (zoom factor, 0..1). */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface CameraPreviewFrameListener {
        boolean onCameraPreviewFrameSingleTapUp(MotionEvent e);

        boolean onCameraPreviewFrameZoomValueChanged(float factor);
    }

    private CameraPreviewFrameListener mListener;
    private float mScale = 1f;
    private final GestureDetector mTap;
    private final ScaleGestureDetector mPinch;

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTap = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return mListener != null && mListener.onCameraPreviewFrameSingleTapUp(e);
            }
        });
        mPinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale accumulates across pinches and is clamped to 0..1. Starting from 1, a
                // pinch with factor 0.8 gives 0.8, and a later factor of 1.5 gives 1.2, which is
                // clamped to 1.
                mScale = Math.max(0f, Math.min(mScale * detector.getScaleFactor(), 1f));
                return mListener != null && mListener.onCameraPreviewFrameZoomValueChanged(mScale);
            }
        });
    }

    public void setCameraPreviewFrameListenerListener(CameraPreviewFrameListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With ||, the pinch detector sees an event only when the tap detector returns false for
        // it.
        return mTap.onTouchEvent(event) || mPinch.onTouchEvent(event);
    }
}
