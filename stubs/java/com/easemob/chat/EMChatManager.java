package com.easemob.chat;

/**
 * Stand-in for the Easemob IM SDK's chat manager (the IM server is not part of this build): holds no
 * conversations.
 */
public class EMChatManager {
    private static final EMChatManager sInstance = new EMChatManager();

    public static EMChatManager getInstance() {
        return sInstance;
    }

    public void loadAllConversations() {
    }
}
