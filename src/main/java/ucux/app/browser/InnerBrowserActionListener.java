package ucux.app.browser;

import android.webkit.WebView;

/** What webview?action= commands change on the browser screen. */
public interface InnerBrowserActionListener {
    void setBrowserTitle(String title);

    void setMoreMenuType(String level);

    void doShareMenuAction(WebView webView);

    void setHeaderVisible(boolean visible);
}
