// Stand-in for the Easemob IM SDK (not served): receives IM events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
