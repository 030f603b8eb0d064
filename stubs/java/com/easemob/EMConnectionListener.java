// Stand-in for the Easemob IM SDK (not served): told when the IM connection goes up or down.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
