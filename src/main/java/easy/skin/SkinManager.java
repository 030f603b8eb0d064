package easy.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

/**
 * Skin engine: holds the application context the skin resources are read from.
 */
public class SkinManager {
    private static final SkinManager sInstance = new SkinManager();
    private Context mContext;

    public interface OnSkinChangedListener {
        void onSkinChanged();
    }

    public static SkinManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** True when a downloaded skin pack replaces the built-in resources; this engine serves the built-in ones. */
    public boolean isUseSkin() {
        return false;
    }

    public ResourceManager getResourceManager() {
        return new ResourceManager();
    }

    /** Skin resources looked up by entry name. */
    public class ResourceManager {
        public int getColor(String name) {
            return ContextCompat.getColor(mContext, mContext.getResources().getIdentifier(name, "color", mContext.getPackageName()));
        }

        public ColorStateList getColorStateList(@ColorRes int id) {
            return ContextCompat.getColorStateList(mContext, id);
        }
    }
}
