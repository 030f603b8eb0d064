package com.easemob.chat;

/**
 * Stand-in for the Easemob IM SDK's group manager (the IM server is not part of this build): holds no
 * groups.
 */
public class EMGroupManager {
    private static final EMGroupManager sInstance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return sInstance;
    }

    public void loadAllGroups() {
    }
}
