package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ucux.app.activitys.PlainActivity;
import ucux.entity.content.WebPageContent;
import ucux.frame.delegate.ShareConfig;

/** Starts the browser and outside shares. */
public class PBIntentUtl {

    public static void runInnerBrowser(Context context, String url) {
        context.startActivity(PlainActivity.newIntent(context, "浏览器").putExtra("extra_data", url));
    }

    /** Shares the page's title and address with another app. */
    public static void shareContent(Activity activity, WebPageContent content, ShareConfig.ShareType type) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.Title).putExtra(Intent.EXTRA_TEXT, content.Title + "\n" + content.Url);
        activity.startActivity(Intent.createChooser(send, "推荐给朋友"));
    }
}
