package ucux.frame.delegate;

import ucux.frame.api.BaseApi;
import ucux.frame.api.PublicApi;

/** Holds the API services made for the current session. */
public class DelegateManager {
    private static final DelegateManager sInstance = new DelegateManager();

    public static DelegateManager instance() {
        return sInstance;
    }

    /** Drops the services, so the next session builds them for its own environment. */
    public void clearApi() {
        BaseApi.service = null;
        PublicApi.service = null;
    }
}
