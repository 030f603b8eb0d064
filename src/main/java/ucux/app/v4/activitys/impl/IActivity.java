package ucux.app.v4.activitys.impl;

import android.os.Bundle;

/** Work tied to an activity's life. */
public interface IActivity {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onDestroy();
}
