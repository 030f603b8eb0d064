package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob IM SDK's group manager (the IM server is not part of this build): holds no
 * groups; keeps the listeners the app registers.
 */
public class EMGroupManager {
    private static final EMGroupManager sInstance = new EMGroupManager();
    private final List<GroupChangeListener> mListeners = new ArrayList<>();

    public static EMGroupManager getInstance() {
        return sInstance;
    }

    public void loadAllGroups() {
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
        mListeners.remove(listener);
    }
}
