package ucux.app.browser;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

/** A browser screen (old activity or v2 fragment) as its WebView clients and JS bridge see it. */
public interface BrowserCallBack extends InnerBrowserActionListener {
    void onReceiveTitle(String title);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    /** Runs an app URI the page sent (webview?action=, video/, other hosts). */
    void jsWebViewAction(WebView view, Uri uri);

    FragmentActivity getBrowserActivity();

    WebView getBrowserWebView();
}
