// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): the watermark drawn on the
// video, taken and not kept (there is no encoder here to draw it).
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class WatermarkSetting {
    public enum WATERMARK_LOCATION { NORTH_EAST }

    public enum WATERMARK_SIZE { SMALL }

    public WatermarkSetting(Context context) {
    }

    public void setLocation(WATERMARK_LOCATION location) {
    }

    public void setResourceId(int resourceId) {
    }

    public void setSize(WATERMARK_SIZE size) {
    }

    public void setInJustDecodeBoundsEnabled(boolean enabled) {
    }

    public void setAlpha(int alpha) {
    }
}
