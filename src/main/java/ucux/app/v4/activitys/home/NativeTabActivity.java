/*
 * Hosts the native page of one act type on its own screen, for tabs reached from the "more" tab.
 * newIntent puts the act type in the intent, and onCreate turns it into a fragment class through
 * TabBiz and adds that fragment to a container built in code.
 */
package ucux.app.v4.activitys.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import ucux.frame.activity.base.BaseActivityWithSkin;

/** One native home tab's page on its own screen (a "more" tab's child). */
public class NativeTabActivity extends BaseActivityWithSkin {

    public static Intent newIntent(Context context, int actType) {
        return new Intent(context, NativeTabActivity.class).putExtra("extra_type", actType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.tabcontent);
        setContentView(content);
        // Only on first creation: after a restore the fragment manager re-adds the saved fragment
        // itself, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            // A missing extra reads as 0, which TabBiz maps to WebTabFragment; it gets no
            // arguments here, so it loads no page.
            Fragment page = Fragment.instantiate(this, TabBiz.getTabFragClassByActType(getIntent().getIntExtra("extra_type", 0)).getName());
            getSupportFragmentManager().beginTransaction().add(content.getId(), page).commit();
        }
    }
}
