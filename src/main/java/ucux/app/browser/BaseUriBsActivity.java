/*
 * Base of an activity that hosts a WebView browser and acts as its BrowserCallBack. App URIs sent
 * by the page go to UriBsHelper. When that returns a video helper, it is kept so that later
 * activity results can be forwarded to it. Sharing passes the subclass's first-page content to
 * UriBsHelper and gives any content it hands back to onFirstPageWebPageContentBack.
 */
package ucux.app.browser;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import kotlin.Unit;
import ucux.app.managers.uri.JsVideoHelper;
import ucux.app.managers.uri.SchemaContext;
import ucux.app.managers.uri.UriBsHelper;
import ucux.entity.content.WebPageContent;
import ucux.frame.activity.base.BaseActivityWithSkin;

/** Base of the old browser activity: runs the page's commands and shares the page. */
public abstract class BaseUriBsActivity extends BaseActivityWithSkin implements BrowserCallBack {
    private JsVideoHelper mJsVideoHelper;

    protected abstract WebPageContent getFirstPageWebPageContent();

    protected abstract void onFirstPageWebPageContentBack(WebPageContent content);

    protected abstract void loadUrl(String url);

    protected abstract WebView getWebView();

    @Override
    public FragmentActivity getBrowserActivity() {
        return this;
    }

    @Override
    public WebView getBrowserWebView() {
        return getWebView();
    }

    @Override
    public void jsWebViewAction(WebView view, Uri uri) {
        // A null result keeps the previous helper, so results keep reaching the last helper any
        // command returned.
        JsVideoHelper helper = UriBsHelper.INSTANCE.jsWebViewAction(this, SchemaContext.Companion.createSchemaTarget(this), this, view, uri);
        if (helper != null) mJsVideoHelper = helper;
    }

    @Override
    public void doShareMenuAction(WebView webView) {
        // The callback is a Kotlin function type returning Unit, so this Java lambda must return
        // Unit.INSTANCE.
        UriBsHelper.INSTANCE.shareWebPage(this, webView, getFirstPageWebPageContent(), c -> {
            onFirstPageWebPageContentBack(c);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base class has handled the result, and only once some page command has
        // returned a helper.
        if (mJsVideoHelper != null) mJsVideoHelper.onActivityResult(requestCode, resultCode, data);
    }
}
