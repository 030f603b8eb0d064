// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): state changes.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
