package ucux.app.managers;

import org.simple.eventbus.EventBus;

import ucux.entity.session.sd.AppSD;

/** Clears what the user has seen and updates the unread counts. */
public class UnreadHelper {
    private static final UnreadHelper sInstance = new UnreadHelper();

    public static UnreadHelper instance() {
        return sInstance;
    }

    /** The session's unread count changed: the session lists update it (event "EVENT_UPDATE_APP_SD"). */
    public void postUpdateAppSd(AppSD sd) {
        EventBus.getDefault().post(sd, "EVENT_UPDATE_APP_SD");
    }
}
