package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;

/** The video picker/recorder is not in this build: its plain screen shows what it was handed. */
public class VideoGridActivity extends PlainActivity {

    public static Intent newIntent(Context context, int maxDurationMs, boolean canRecord) {
        return new Intent(context, VideoGridActivity.class).putExtra("maxduration", maxDurationMs).putExtra("extra_boolean", canRecord);
    }
}
