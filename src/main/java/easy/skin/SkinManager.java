package easy.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Skin engine: holds the application context the skin resources are read from, and the screens told of
 * skin changes.
 */
public class SkinManager {
    private static final SkinManager sInstance = new SkinManager();
    private Context mContext;
    private final List<OnSkinChangedListener> mListeners = new ArrayList<>();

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

    public void addChangedListener(OnSkinChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeChangedListener(OnSkinChangedListener listener) {
        mListeners.remove(listener);
    }

    /** Tells every registered screen that the skin changed. */
    public void notifyChangedListeners() {
        for (OnSkinChangedListener l : new ArrayList<>(mListeners)) l.onSkinChanged();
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
