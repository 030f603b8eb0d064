package com.easemob.chat;

/** Stand-in for the Easemob IM SDK (not served): told when the user leaves a group. */
public interface GroupChangeListener {
    void onUserRemoved(String groupId, String groupName);
}
