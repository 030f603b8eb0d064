/*
 * Activity that shows in-app pages in a WebView under a nav bar with back, close and more buttons,
 * plus a commit button for plugin-content pages. Setup builds the WebView in code, wires
 * InnerBrowserClient and InnerBrowserChromeClient, exposes JsMethodInterface to scripts as
 * "insight", and loads the home URL from the launching intent's InnerBrowserEntity. loadUrl
 * handles URLs with {token}/{uid} placeholders: it asks BrowserBiz whether the host is trusted
 * before filling in real credentials. checkPluginContent runs before each loadUrl load and
 * switches the header between menu mode and commit mode.
 */
package ucux.app.browser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import easy.widget.StatusBarCompat;

import java.io.UnsupportedEncodingException;

import ms.frame.network.MSApi;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.App;
import ucux.app.R;
import ucux.app.entity.InnerBrowserEntity;
import ucux.app.managers.MTAManager;
import ucux.app.utils.AppUtil;
import ucux.entity.content.WebPageContent;
import ucux.frame.manager.Encoder;
import ucux.frame.view.RTPopWinUtil;
import ucux.lib.UxException;
import ucux.mgr.cache.AppDataCache;

/**
 * Acts as its own click listener for the nav buttons and as the item listener for the more-menu
 * popup list.
 */
@Deprecated
public class InnerBrowser extends BaseUriBsActivity
        implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public static final String TAG = "InnerBrowser";
    public static final int TYPE_SERVER_MAINTAIN = -1;

    /**
     * Used inside the anonymous Subscriber in loadUrl, where a plain this would mean the
     * subscriber, to show the loading dialog.
     */
    InnerBrowser mActivity = InnerBrowser.this;

    /**
     * Menu level last set through setMoreMenuType, starting at "2". It is handed to
     * InnerBrowserMenuAdapter whenever the more menu opens.
     */
    String mMoreMenuType = "2";
    FrameLayout wvContainer;
    WebView mWebView;
    //region UI
    RelativeLayout appHead;
    ImageButton backBtn;
    ImageButton closeBtn;
    ImageButton moreBtn;

    ProgressBar loading;
    TextView appTitle;

    Button btnCmt;
    InnerBrowserEntity mData;
    RTPopWinUtil popWinUtil;
    InnerBrowserMenuAdapter moreMenuAdapter;
    InnerBrowserClient mWebViewClient;
    InnerBrowserChromeClient mChromeClient;
    //endregion

    boolean isPluginContent = false;
    /**
     * Name of the page's JS callback, taken from the contentjscall parameter. It is empty when the
     * current URL has none and is read by the commit button.
     */
    String pluginCallBack = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs inside one try, so any failure, including a missing home URL thrown by
        // initViews, ends in AppUtil.screenLoadError instead of a crash.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_innerbrowser);

            applyThemeColorStatusBar();
            findViews();
            initViews();

            // Saved WebView state is restored only after initViews has already started loading the
            // home URL.
            if (savedInstanceState != null)
                mWebView.restoreState(savedInstanceState);

        } catch (Exception e) {
            AppUtil.screenLoadError(this, "InnerBrowser->onCreate:", e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Only TYPE_SERVER_MAINTAIN (-1) is handled. An intent without extra_type reads as 0,
            // matches no case and is ignored.
            int type = intent.getIntExtra("extra_type", 0);
            switch (type) {
                case TYPE_SERVER_MAINTAIN:
                    InnerBrowserEntity data = intent.getParcelableExtra("extra_data");
                    if (data != null) {
                        mData = data;
                        // History is cleared so back cannot return to pages from before the new
                        // entity.
                        mWebView.clearHistory();
                        loadUrl(mData.getHomeUrl());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The null check covers calls after onDestroy has released the WebView. resumeTimers
            // and pauseTimers affect all WebViews in the process, not only this one.
            if (mWebView != null) {
                mWebView.resumeTimers();
                mWebViewClient.callHiddenWebViewMethod("onResume");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.pauseTimers();
            mWebViewClient.callHiddenWebViewMethod("onPause");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            mWebView.saveState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is detached from its container first, then stopped, blanked, stripped of
            // its in-memory cache (false keeps disk files) and destroyed. Both fields are nulled
            // so the lifecycle null checks skip it. Failures are logged and reported through
            // MTAManager.
            wvContainer.removeAllViews();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.loadUrl("about:blank");
            mWebView.clearCache(false);
            mWebView.clearView();
            mWebView.destroy();
            mWebView = null;
            wvContainer = null;
        } catch (Exception e) {
            e.printStackTrace();
            MTAManager.reportMsg(this, "内置浏览器onDestroy异常", e);
        }
    }

    @Override
    protected WebPageContent getFirstPageWebPageContent() {
        // Gives the base class the entity's page content; what the base class returns is stored
        // back by onFirstPageWebPageContentBack.
        return mData.getWebPageContent();
    }

    @Override
    protected void onFirstPageWebPageContentBack(WebPageContent content) {
        mData.setWebPageContent(content);
    }

    private void findViews() {
        appHead = findViewById(R.id.navBar);

        // btnNavClose acts as back (see onClick), while closeBtn finishes the activity.
        backBtn = findViewById(R.id.btnNavClose);
        backBtn.setOnClickListener(this);

        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);

        moreBtn = findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(this);

        loading = findViewById(R.id.loading);
        appTitle = findViewById(R.id.navTitle);

        btnCmt = findViewById(R.id.btn_commit);
        btnCmt.setOnClickListener(this);
    }

    private void initViews() throws UnsupportedEncodingException, UxException {

        wvContainer = findViewById(R.id.wvContainer);
        // The WebView is created in code and inserted at index 0, so it is drawn beneath the
        // container's other children. The same InnerBrowserClient also serves as the download
        // listener.
        mWebView = new WebView(this);
        mWebViewClient = new InnerBrowserClient(this, mWebView, this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(lp);
        wvContainer.addView(mWebView, 0);

        mChromeClient = new InnerBrowserChromeClient(this, mWebView, this);
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(mWebViewClient);

        mWebView.setDownloadListener(mWebViewClient);
        mWebView.addJavascriptInterface(new JsMethodInterface(this), "insight");

        mWebView.requestFocusFromTouch();

        initWebViewSettings();

        // extra_data is required. An empty home URL throws UxException and a missing entity fails
        // on access; onCreate catches both.
        mData = getIntent().getParcelableExtra("extra_data");
        if (TextUtils.isEmpty(mData.getHomeUrl())) {
            throw new UxException("链接地址不存在。");
        }

        mData.setHomeUrl(Encoder.Companion.urlDecode(mData.getHomeUrl()));
        if (!mData.getHomeUrl().toLowerCase().startsWith("http")) {
            mData.setHomeUrl("http://" + mData.getHomeUrl());
        }

        loadUrl(mData.getHomeUrl());
    }


    @Override
    protected void loadUrl(final String url) {

        // URLs holding {token} or {uid} go through the async trust check before loading; all
        // others load at once. The loading dialog appears on subscribe and is dismissed on
        // completion or error.
        if (url.contains("{token}") || url.contains("{uid}")) {

            addSubscription(BrowserBiz.isTrustUrlAsync(url)
                    .compose(new MSApi.ApiSchedulers<Boolean>())
                    .subscribe(new Subscriber<Boolean>() {
                        SweetAlertDialog dialog = null;

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog = AppUtil.showLoading(mActivity, "正在准备加载...");
                        }

                        @Override
                        public void onCompleted() {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // If the check fails, each placeholder becomes the literal word token
                            // or uid, so no credentials are sent.
                            String temUrl = url.replace("{token}", "token").replace("{uid}", "uid");
                            checkPluginContent(temUrl);
                            mData.setHomeUrl(temUrl);
                            mWebView.loadUrl(temUrl);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                            if (aBoolean != null && aBoolean) {
                                String temUrl;
                                if (url.contains("{token}")) {
                                    temUrl = url.replace("{token}", AppDataCache.instance().getToken());
                                } else {
                                    temUrl = url;
                                }

                                if (url.contains("{uid}")) {
                                    temUrl = temUrl.replace("{uid}", AppDataCache.instance().getUID() + "");
                                }

                                checkPluginContent(temUrl);
                                mData.setHomeUrl(temUrl);
                                mWebView.loadUrl(temUrl);
                            } else {
                                String temUrl = url.replace("{token}", "token").replace("{uid}", "uid");
                                checkPluginContent(temUrl);
                                mData.setHomeUrl(temUrl);
                                mWebView.loadUrl(temUrl);
                            }
                        }
                    }));
        } else {
            // Plain URLs are loaded without being written back to mData.
            checkPluginContent(url);
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Portrait brings back the header, the theme status bar and the normal window.
            // Landscape hides the header, makes the status bar transparent and goes full screen.
            // The theme-aware getColor is only used from M up.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                appHead.setVisibility(View.VISIBLE);
                applyThemeColorStatusBar();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                appHead.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarCompat.setStatusBarColor(this, getResources().getColor(android.R.color.transparent, getTheme()));
                } else {
                    StatusBarCompat.setStatusBarColor(this, getResources().getColor(android.R.color.transparent));
                }
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the header is forced visible so the nav buttons stay reachable.
            if (appHead != null) {
                appHead.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes the text after contentjscall= up to the next &. For example
     * "...?contentjscall=onSave&id=3" gives "onSave"; with no & the rest of the URL is used. A
     * match switches to commit mode: the more button is hidden, the commit button shown and the
     * client's menu-type check turned off. A URL without the parameter only clears the flag and
     * the callback name.
     */
    private void checkPluginContent(String url) {
        //检测url，设置 插件回调
        if (url.contains("contentjscall=")) {
            int start = url.indexOf("contentjscall=") + "contentjscall=".length();
            String contentJsCall = url.substring(start);

            if (contentJsCall.indexOf("&") >= 0) {
                contentJsCall = contentJsCall.substring(0, contentJsCall.indexOf("&"));
            }

            isPluginContent = true;
            pluginCallBack = contentJsCall;

            moreBtn.setVisibility(View.GONE);
            btnCmt.setVisibility(View.VISIBLE);

            mWebViewClient.setIsCheckMenuType(false);
        } else {
            isPluginContent = false;
            pluginCallBack = "";
        }
    }

    /**
     * Applied once when the WebView is built. JavaScript, popup windows, multiple windows, DOM
     * storage, file access, app cache and geolocation are all enabled, and media may autoplay from
     * JELLY_BEAN_MR1 up.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //important
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //允许调用地理位置
        webSettings.setGeolocationEnabled(true);
        //append userAgent
        String userAgent = webSettings.getUserAgentString() + ";" + App.instance().getAreaConfig().getBrowserUserAgent() + ";";
        // The area's browser agent is appended between semicolons, giving "<default agent>;<area
        // agent>;".
        webSettings.setUserAgentString(userAgent);
        //open network store picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat up images load at once; below it they stay off until onPageFinished
            // turns them on.
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Routes by view id. Any exception from the chosen action is shown to the user instead
            // of crashing.
            int vid = v.getId();
            if (vid == R.id.btnNavClose) {
                onBackPressed();
            } else if (vid == R.id.closeBtn) {
                finish();
            } else if (vid == R.id.moreBtn) {
                onMoreClick();
            } else if (vid == R.id.btn_commit) {
                onCommitClick(pluginCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Steps back through web history first and leaves the activity only when none is left;
            // any error falls back to the default back behaviour.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    private void onCommitClick(String jsMethod) {
        if (!TextUtils.isEmpty(jsMethod)) {
            // Calls the page's callback with the string 'insight.getPluginContent', which names a
            // method on the object registered as "insight". For example callback onSave gives
            // javascript:onSave('insight.getPluginContent'). Nothing runs when no callback name
            // was found.
            String callBack = String.format("javascript:%s('%s')", jsMethod, "insight.getPluginContent");
            mWebView.loadUrl(callBack);
        }

    }

    private void onMoreClick() {
        // The popup is built once at 40% of screen width (1080 px gives 432) and then reused.
        if (popWinUtil == null) {
            popWinUtil = new RTPopWinUtil(this);
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.4);
            popWinUtil.create(width, ViewGroup.LayoutParams.WRAP_CONTENT, 11, width, mWebView.getHeight());
            popWinUtil.getListView().setOnItemClickListener(this);
        }

        // The adapter is made on first open; after that it is only told the current menu type.
        if (moreMenuAdapter == null) {
            moreMenuAdapter = new InnerBrowserMenuAdapter(this, mMoreMenuType);
            popWinUtil.getListView().setAdapter(moreMenuAdapter);
        } else {
            moreMenuAdapter.changeMenuType(mMoreMenuType);
        }

        popWinUtil.update();
        popWinUtil.showAsDropDown(moreBtn, -2, 2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The chosen row's action URI is run on the WebView by jsWebViewAction; errors are
            // shown to the user.
            popWinUtil.hide();
            Uri uri = moreMenuAdapter.getMenuUri(position);
            jsWebViewAction(mWebView, uri);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        appTitle.setText(title);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The loading bar shows until onPageFinished hides it.
        loading.setVisibility(View.VISIBLE);

        // The before-load script runs once and is then cleared, so later pages in this activity do
        // not run it again.
        String beforeJs = mData.getJsLoadBefore();
        if (!TextUtils.isEmpty(beforeJs)) {
            view.loadUrl(beforeJs);
            mData.setJsLoadBefore(null);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            loading.setVisibility(View.GONE);


            // Same one-shot rule for the after-load script.
            String afterJs = mData.getJsLoadAfter();
            if (!TextUtils.isEmpty(afterJs)) {
                view.loadUrl(afterJs);
                mData.setJsLoadAfter(null);
            }

            // Turns on the image loading that initWebViewSettings left off on older platforms.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void setMoreMenuType(String menuType) {
        mMoreMenuType = menuType;
        // Only "0" hides the more button; "1" and any other value show it. The stored value picks
        // the menu contents the next time the menu opens.
        if ("0".equalsIgnoreCase(mMoreMenuType)) {
            moreBtn.setVisibility(View.GONE);
        } else if ("1".equalsIgnoreCase(mMoreMenuType)) {

            moreBtn.setVisibility(View.VISIBLE);
        } else {
            moreBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBrowserTitle(String title) {
        appTitle.setText(title);
    }

    @Override
    public void setHeaderVisible(boolean visible) {
        appHead.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
