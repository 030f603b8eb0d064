// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): the preview's GL surface and frames.
package com.qiniu.pili.droid.streaming;

public interface SurfaceTextureCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix);
}
