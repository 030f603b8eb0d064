package ucux.app.info.fileshare;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import ucux.app.activitys.PlainActivity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.lib.util.JsonUtil;

/** The file picker is not in this build: its plain screen shows the files already picked and the maximum. */
public class FileSelectWayActivity extends PlainActivity {

    public static Intent newIntent(Context context, List<GroupFile> selected, int max) {
        return new Intent(context, FileSelectWayActivity.class).putExtra("extra_data", JsonUtil.toJson(selected)).putExtra("extra_max", max);
    }
}
