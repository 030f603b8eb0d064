// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): audio frames as recorded.
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer buffer, int size, long tsInNanoTime, boolean isEof);
}
