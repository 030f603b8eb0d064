package ucux.app.hxchat;

import android.content.Context;

import java.io.File;

/** Where chat files are kept on the device. */
public class Utils {

    /** The local file of a chat video, one per remote URL; null without external storage. */
    public static String createVideoLocalPath(Context context, String remoteUrl) {
        File dir = context.getExternalFilesDir("video");
        if (dir == null || !dir.isDirectory() && !dir.mkdirs()) return null;
        return new File(dir, Integer.toHexString(remoteUrl.hashCode()) + ".mp4").getPath();
    }
}
