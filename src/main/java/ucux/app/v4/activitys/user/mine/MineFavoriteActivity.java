package ucux.app.v4.activitys.user.mine;

import android.content.Context;
import android.content.Intent;

import ucux.app.activitys.PlainActivity;

/** The user's favorites ("我的收藏"), in its plainest form. */
public class MineFavoriteActivity extends PlainActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MineFavoriteActivity.class).putExtra(Intent.EXTRA_TITLE, "我的收藏");
    }
}
