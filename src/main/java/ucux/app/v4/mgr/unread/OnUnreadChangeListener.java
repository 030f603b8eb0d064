/*
 * Receives an unread key with a count and a display type from UnreadManager.
 */
package ucux.app.v4.mgr.unread;

public interface OnUnreadChangeListener {
    void onUnreadChanged(String key, int count, int type);
}
