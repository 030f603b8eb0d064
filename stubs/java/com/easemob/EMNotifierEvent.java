// Stand-in for the Easemob IM SDK (not served; the IM server is not part of this build): an IM event.
package com.easemob;

public class EMNotifierEvent {
    public enum Event {
        EventNewMessage, EventOfflineMessage, EventConversationListChanged
    }
}
