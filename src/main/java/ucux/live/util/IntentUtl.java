package ucux.live.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import ucux.lib.config.UriConfig;
import ucux.live.share.mediaplay.MediaPlayerActivity;

public class IntentUtl {
    /** A course opens at its default section, whose video the media player plays by sid. */
    public static void startCourseDetailActivity(Activity activity, long courseId, long sectionId) {
        activity.startActivity(new Intent(activity, MediaPlayerActivity.class)
                .setData(Uri.parse(UriConfig.SCHEMA + UriConfig.HOST_PLAYER + "/videoplay?sid=" + sectionId)));
    }
}
