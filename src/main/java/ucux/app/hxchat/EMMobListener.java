/*
 * Connects IM SDK callbacks to the home screen. Connection state sets or clears
 * HomeActivity.isConflict, and removal from a group or any SDK event makes UnreadManager set up
 * the unread counts again.
 */
package ucux.app.hxchat;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.GroupChangeListener;

import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.mgr.unread.UnreadManager;

/** The home screen's IM listener: a new message recounts the unread; a login elsewhere marks a conflict. */
public class EMMobListener implements EMConnectionListener, GroupChangeListener, EMEventListener {
    /**
     * Only this disconnect code sets the conflict flag. Other codes leave the flag as it is, and
     * the next onConnected clears it.
     */
    public static final int ERROR_CONNECTION_CONFLICT = -1014;
    private final HomeActivity mHome;

    public EMMobListener(HomeActivity home) {
        mHome = home;
    }

    @Override
    public void onConnected() {
        mHome.isConflict = false;
    }

    @Override
    public void onDisconnected(int error) {
        if (error == ERROR_CONNECTION_CONFLICT) mHome.isConflict = true;
    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        UnreadManager.INSTANCE.setup();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        UnreadManager.INSTANCE.setup();
    }
}
