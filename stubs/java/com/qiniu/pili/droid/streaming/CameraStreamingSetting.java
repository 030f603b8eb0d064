// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): camera settings, taken
// and not kept (the stand-in has no camera to apply them to); hasCameraFacing asks the device's cameras.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

public class CameraStreamingSetting {
    public enum CAMERA_FACING_ID { CAMERA_FACING_BACK, CAMERA_FACING_FRONT }

    public enum PREVIEW_SIZE_LEVEL { SMALL }

    public enum PREVIEW_SIZE_RATIO { RATIO_16_9 }

    public enum VIDEO_FILTER_TYPE { VIDEO_FILTER_NONE, VIDEO_FILTER_BEAUTY }

    public static class FaceBeautySetting {
        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
        }
    }

    public static boolean hasCameraFacing(CAMERA_FACING_ID id) {
        int facing = id == CAMERA_FACING_ID.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return true;
        }
        return false;
    }

    public void setContinuousFocusModeEnabled(boolean enabled) {
    }

    public void setRecordingHint(boolean hint) {
    }

    public void setCameraFacingId(CAMERA_FACING_ID id) {
    }

    public void setBuiltInFaceBeautyEnabled(boolean enabled) {
    }

    public void setResetTouchFocusDelayInMs(int ms) {
    }

    public void setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
    }

    public void setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
    }

    public void setFaceBeautySetting(FaceBeautySetting setting) {
    }

    public void setVideoFilter(VIDEO_FILTER_TYPE type) {
    }
}
