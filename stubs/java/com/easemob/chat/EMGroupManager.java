package com.easemob.chat;

/**
 * Stand-in for the Easemob IM SDK's group manager (the IM server is not part of this build): holds no
 * groups, so there is no group change to tell.
 */
public class EMGroupManager {
    private static final EMGroupManager sInstance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return sInstance;
    }

    public void loadAllGroups() {
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
    }
}
