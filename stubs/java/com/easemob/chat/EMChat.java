package com.easemob.chat;

/**
 * Stand-in for the Easemob IM SDK's entry (the IM server is not part of this build): the app tells it that it is
 * ready for IM events; there are none to hold back.
 */
public class EMChat {
    private static final EMChat sInstance = new EMChat();

    public static EMChat getInstance() {
        return sInstance;
    }

    public void setAppInited() {
    }
}
