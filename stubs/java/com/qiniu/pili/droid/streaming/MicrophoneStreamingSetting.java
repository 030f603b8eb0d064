// Stand-in for the Qiniu PLDroidMediaStreaming push SDK (not served by any registry): microphone settings,
// taken and not kept (there is no microphone here).
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    public void setBluetoothSCOEnabled(boolean enabled) {
    }
}
