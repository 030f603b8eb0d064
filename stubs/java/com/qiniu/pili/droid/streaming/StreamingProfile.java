// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): what is pushed where. The stand-in
// keeps the publish url; the orientation, encoding and sending settings are taken and not kept.
package com.qiniu.pili.droid.streaming;

import com.qiniu.android.dns.DnsManager;

public class StreamingProfile {
    public enum EncoderRCModes { QUALITY_PRIORITY }

    public enum ENCODING_ORIENTATION { LAND, PORT }

    public static class AudioProfile {
        public AudioProfile(int sampleRate, int bitrate) {
        }
    }

    public static class VideoProfile {
        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval) {
        }
    }

    public static class AVProfile {
        public AVProfile(VideoProfile video, AudioProfile audio) {
        }
    }

    public static class StreamStatusConfig {
        public StreamStatusConfig(int intervalSeconds) {
        }
    }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float low, float high, float durationLimit, long lowThresholdTimeout) {
        }
    }

    public static class StreamStatus {
    }

    String publishUrl;

    public void setPublishUrl(String url) {
        publishUrl = url;
    }

    public void setEncodingOrientation(ENCODING_ORIENTATION orientation) {
    }

    public void setEncodingSizeLevel(int level) {
    }

    public void setEncoderRCMode(EncoderRCModes mode) {
    }

    public void setAVProfile(AVProfile profile) {
    }

    public void setDnsManager(DnsManager manager) {
    }

    public void setStreamStatusConfig(StreamStatusConfig config) {
    }

    public void setSendingBufferProfile(SendingBufferProfile profile) {
    }
}
