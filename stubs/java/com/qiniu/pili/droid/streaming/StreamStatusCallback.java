// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): periodic stream status.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
