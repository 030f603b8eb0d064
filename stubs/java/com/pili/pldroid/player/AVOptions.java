// Stand-in for PLDroidPlayer's AVOptions (the player SDK is not served by any registry): the options a
// player is opened with; this stand-in's MediaPlayer takes none, so they are dropped.
package com.pili.pldroid.player;

public class AVOptions {
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_DELAY_OPTIMIZATION = "delay-optimization";
    public static final int MEDIA_CODEC_AUTO = 2;

    public void setInteger(String key, int value) {
    }
}
