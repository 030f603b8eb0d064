// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): encoder choice.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC, SW_VIDEO_CODEC
}
