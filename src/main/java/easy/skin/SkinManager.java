package easy.skin;

import android.content.Context;

/**
 * Skin engine: holds the application context the skin resources are read from.
 */
public class SkinManager {
    private static final SkinManager sInstance = new SkinManager();
    private Context mContext;

    public static SkinManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
