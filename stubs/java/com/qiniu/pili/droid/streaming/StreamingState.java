// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): the states a session reports.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, DISCONNECTED, AUDIO_RECORDING_FAIL, OPEN_CAMERA_FAIL,
    UNKNOWN, INVALID_STREAMING_URL, UNAUTHORIZED_STREAMING_URL, CAMERA_SWITCHED, TORCH_INFO, SENDING_BUFFER_EMPTY,
    SENDING_BUFFER_FULL
}
