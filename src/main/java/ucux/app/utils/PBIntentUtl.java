package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ucux.app.biz.CommonBiz;
import ucux.app.browser.v2.InnerBrowserActivity;
import ucux.entity.content.WebPageContent;
import ucux.frame.delegate.ShareConfig;

public class PBIntentUtl {

    public static void runInnerBrowser(Context context, String url) {
        Intent i = InnerBrowserActivity.Companion.newIntent(context, url, false);
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /** Shares the page's title and link through the system's share sheet. */
    public static void shareContent(Activity activity, WebPageContent content, ShareConfig.ShareType type) {
        ShareConfig config = CommonBiz.INSTANCE.createShareConfig(type, content);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.Title)
                .putExtra(Intent.EXTRA_TEXT, content.Title + " " + config.getTargetUrl());
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
