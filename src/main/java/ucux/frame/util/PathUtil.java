package ucux.frame.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    /** The folder for voice recordings (on external storage when there is one), made if missing. */
    public static String getAudioDir(Context context) {
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), "audio");
        dir.mkdirs();
        return dir.getPath();
    }
}
