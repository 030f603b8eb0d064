package com.easemob.chat;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob IM SDK's chat manager (the IM server is not part of this build): holds no
 * conversations and sends no IM events; keeps the connection listeners and a connection state that login sets.
 */
public class EMChatManager {
    private static final EMChatManager sInstance = new EMChatManager();
    private final List<EMConnectionListener> mConnectionListeners = new ArrayList<>();
    private boolean mConnected;

    public static EMChatManager getInstance() {
        return sInstance;
    }

    public void loadAllConversations() {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
    }

    public void unregisterEventListener(EMEventListener listener) {
    }

    public void activityResumed() {
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Logs in as the user and tells the connection listeners; there is no IM server to refuse it. */
    public void login(String user, String password) {
        mConnected = user != null && !user.isEmpty();
        for (EMConnectionListener l : new ArrayList<>(mConnectionListeners)) {
            if (mConnected) l.onConnected();
            else l.onDisconnected(-1);
        }
    }
}
