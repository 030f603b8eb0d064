package ucux.app.hxchat;

/** The IM SDK helper; the app's own is YYHXSDKHelper. */
public abstract class HXSDKHelper {

    public static HXSDKHelper getInstance() {
        return YYHXSDKHelper.getInstance();
    }
}
