package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ucux.app.activitys.PlainActivity;
import ucux.app.biz.CommonBiz;
import ucux.app.contact.SelectContactActivity;
import ucux.app.entity.ContactScene;
import ucux.app.browser.v2.InnerBrowserActivity;
import ucux.entity.content.WebPageContent;
import ucux.frame.bean.ScanEntity;
import ucux.frame.delegate.ShareConfig;
import ucux.lib.util.JsonUtil;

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

    public static void runSelectContact(Activity activity, ContactScene scene, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectContactActivity.class).putExtra("extra_data", scene), requestCode);
    }

    /** The inner browser for a result (a plugin page returns its content). */
    public static void runInnerBrowser(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(InnerBrowserActivity.Companion.newIntent(activity, url, false), requestCode);
    }

    /** The picture preview is not in this build: the plain screen shows the pictures handed to it. */
    public static void runImageScan(Activity activity, ScanEntity scan) {
        activity.startActivity(new Intent(activity, PlainActivity.class).putExtra("extra_data", JsonUtil.toJson(scan)));
    }
}
