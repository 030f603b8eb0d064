/*
 * Builds the "mine" profile page: when the view is created it puts a header, a zoomable background
 * image and a scrolling content panel into a pull-to-zoom scroll view, then hooks every row's
 * clicks to this fragment. Each resume refreshes the background, the back button and the cached
 * user's name, phone and avatar. One onClick picks the action by view id: opening in-app browser
 * pages or activities, fetching recommendation content to share, or logging out. The header and
 * content views are created in initViews and read again on each resume and click, so initViews
 * must run first.
 */
package ucux.app.v4.activitys.user.mine;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.easemob.chat.EMChatConfig;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import ms.tool.DeviceUtil;
import ms.tool.ManifestUtil;
import ms.tool.StringUtil;
import ms.tool.ValidUtil;
import ms.view.CircleImageView;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.ui.pulltozoomview.PullToZoomScrollViewEx;

import ucux.app.App;
import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.PBBiz;
import ucux.app.managers.MTAManager;
import ucux.app.managers.TheadPoolManager;
import ucux.app.network.APIRequest;
import ucux.app.network.APITRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.entity.content.WebPageContent;
import ucux.entity.relation.user.User;
import ucux.frame.activity.base.impl.UxFragment;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.SkinRes;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.lib.config.EnvConfig;
import ucux.mgr.cache.AppDataCache;
import ucux.pb.APIResult;

public class MineFragment extends UxFragment implements View.OnClickListener {

    private static final String TAG = "MineFragment";
    /**
     * The image behind the header that zooms on pull; its minimum height is set once in loadViews
     * and its drawable is replaced on every resume.
     */
    private ImageView zoomView;
    /**
     * Set by loadViews; findViews and onClick work on rows inside it, so it is null until
     * initViews has run.
     */
    View contentView;
    View headView;

    /**
     * Factory with no arguments; the fragment needs no bundle state.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    public MineFragment() {
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    protected void initViews(View view) {
        // loadViews must come first, because findViews looks up children of contentView, which
        // loadViews inflates.
        loadViews(getActivity().getLayoutInflater());
        findViews();
    }

    private void loadViews(LayoutInflater inflater) {
        PullToZoomScrollViewEx mineScrV = (PullToZoomScrollViewEx) mRootView.findViewById(R.id.mineScrV);
        // The three parts are inflated with no parent and handed to the scroll view, which places
        // them itself.
        headView = inflater.inflate(R.layout.layout_mine_header_view, null, false);
        zoomView = (ImageView) inflater.inflate(R.layout.layout_mine_zoom_view, null, false);

        // Half the screen width, e.g. a 1080-pixel-wide screen gives a 540-pixel minimum.
        zoomView.setMinimumHeight(getScreenWidth() / 2);
        SkinRes.applyUserTopBgSkinAttr(getSkinDelegate(),zoomView,true);

        contentView = inflater.inflate(R.layout.layout_mine_content_view, null, false);
        {
            View midView = contentView.findViewById(R.id.midLLot);
            // The area config flag decides whether the middle row shows; GONE removes its space
            // from the layout.
            if(App.instance().getAreaConfig().getShowMineMidLayout()){
                midView.setVisibility(View.VISIBLE);
            }else {
                midView.setVisibility(View.GONE);
            }
        }

        mineScrV.setHeaderView(headView);
        mineScrV.setZoomView(zoomView);
        mineScrV.setScrollContentView(contentView);
    }

    private void findViews() {
        contentView.findViewById(R.id.myFudoTxt).setOnClickListener(this);
        contentView.findViewById(R.id.myWalletTxt).setOnClickListener(this);
        contentView.findViewById(R.id.myCollectTxt).setOnClickListener(this);
        contentView.findViewById(R.id.grp_subs_service).setOnClickListener(this);

        //账户设置
        RelativeLayout accRLot = (RelativeLayout) contentView.findViewById(R.id.accRLot);
        accRLot.setOnClickListener(this);
        //消息设置
        RelativeLayout msgRLot = (RelativeLayout) contentView.findViewById(R.id.msgRLot);
        msgRLot.setOnClickListener(this);

        //推荐给朋友
        RelativeLayout tjRLot = (RelativeLayout) contentView.findViewById(R.id.tj_fri_layout);
        tjRLot.setOnClickListener(this);
        //清空缓存
        RelativeLayout clearRLot = (RelativeLayout) contentView.findViewById(R.id.clearRLot);
        clearRLot.setOnClickListener(this);
        RelativeLayout quickHelpRlot = (RelativeLayout) contentView.findViewById(R.id.lot_quick_help);
        // With no quick-help URL configured, the row is hidden and never gets a listener, so its
        // click branch cannot fire.
        if (StringUtil.isNullOrEmpty(EnvConfig.URL_QUICK_HELP)) {
            quickHelpRlot.setVisibility(View.GONE);
        } else {
            quickHelpRlot.setVisibility(View.VISIBLE);
            quickHelpRlot.setOnClickListener(this);
        }
        //帮助
        RelativeLayout helpRLot = (RelativeLayout) contentView.findViewById(R.id.helpRLot);
        helpRLot.setOnClickListener(this);
        //检查版本更新
        RelativeLayout checkVersionRlot = (RelativeLayout) contentView.findViewById(R.id.check_version_layout);
        checkVersionRlot.setOnClickListener(this);
        TextView tvVersion = (TextView) contentView.findViewById(R.id.tv_version);
        // With no environment description, only the version name shows; otherwise the name is
        // followed directly by the description, a colon and the chat config app key.
        if (TextUtils.isEmpty(AppDataCache.instance().getAppEnvDesc())) {
            tvVersion.setText(ManifestUtil.getAppVersionName(getActivity()));
        } else {
            tvVersion.setText(String.format("%s%s", ManifestUtil.getAppVersionName(getActivity())
                    , AppDataCache.instance().getAppEnvDesc() + ":" + EMChatConfig.getInstance().APPKEY));
        }
        //退出账号
        RelativeLayout exitRLot = (RelativeLayout) contentView.findViewById(R.id.exit_layout);
        exitRLot.setOnClickListener(this);

    }

    /**
     * Compares the exact class, so a subclass of HomeActivity does not count; false while
     * detached.
     */
    private boolean isAttachToHome() {
        return getActivity() != null && (getActivity().getClass() == HomeActivity.class);
    }

    private void initViewsValue() {
        zoomView.setImageDrawable(SkinRes.buildMineBgDrawable(getContext()));

        View navBack = headView.findViewById(R.id.navBack);
        navBack.setOnClickListener(this);
        // INVISIBLE keeps the button's space inside the home screen so the header layout does not
        // shift.
        navBack.setVisibility(isAttachToHome() ? View.INVISIBLE : View.VISIBLE);

        User mUser = AppDataCache.instance().getUser();
        // With no cached user, the name, phone and avatar keep whatever they showed before.
        if (mUser != null) {
            TextView nameTxt = (TextView) headView.findViewById(R.id.name_text);
            nameTxt.setText(mUser.getName());
            TextView phoTxt = (TextView) headView.findViewById(R.id.mobile_text);
            phoTxt.setText(mUser.getTel());

            loadHeadImg(mUser.getPic());
        }
    }

    private void loadHeadImg(String url) {
        CircleImageView headImgV = (CircleImageView) headView.findViewById(R.id.head_image);
        // The tag holds the URL last loaded into the avatar, so repeated resumes do not reload the
        // same image.
        String headUrlCache = (String) headImgV.getTag(R.id.tag_data);

        // Returns early only for a non-empty tag equal to the new URL; an empty tag always
        // proceeds, so the placeholder is reapplied each time.
        if (!TextUtils.isEmpty(headUrlCache) && headUrlCache.equals(url)) {
            return;
        }

        // One fifth of the screen width, capped at 180 px: 720 wide gives 144, 1080 wide gives
        // 216, capped to 180.
        int width = Math.min(getScreenWidth() / 5, 180);
        // The cast requires the avatar's parent to be a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) headImgV.getLayoutParams();
        lp.width = width;
        lp.height = width;
        headImgV.setLayoutParams(lp);

        if (TextUtils.isEmpty(url)||!ValidUtil.isUrl(url)) {
            // Cancelling the pending load keeps a late result from overwriting the placeholder;
            // the tag is cleared so the next valid URL loads.
            ImageLoader.cancel(headImgV);
            headImgV.setTag(R.id.tag_data, "");
            headImgV.setImageResource(R.drawable.skin_ph_avatar);
        } else {
            ImageLoader.loadProfile(url, headImgV);
            // The tag is set as the load starts, so a later resume with the same URL returns at
            // the early check.
            headImgV.setTag(R.id.tag_data, url);
        }
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so changes to the cached user or skin show when returning to this
        // page.
        initViewsValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Any exception from a handler, including the checked ones onExitClick declares, is
        // reported and shown rather than crashing.
        try {
            int vid = v.getId();
            if (vid == R.id.navBack) {
                // The back button is only visible outside HomeActivity, so this closes the screen
                // hosting the fragment there.
                getActivity().finish();
            } else if (vid == R.id.myFudoTxt) {
                // The point-page URL comes from the cache as is and is passed on without a check.
                String url = AppDataCache.instance().getFDPointUrl();
                PBIntentUtl.runInnerBrowser(getActivity(),url);
            } else if (vid == R.id.myWalletTxt) {
                PBIntentUtl.runInnerBrowser(getActivity(), PBBiz.getAgreementUrl());
            } else if (vid == R.id.myCollectTxt) {
                startActivity(MineFavoriteActivity.newIntent(getActivity()));
            } else if (vid == R.id.grp_subs_service) {
                PBIntentUtl.runInnerBrowser(getActivity(), AppDataCache.instance().getSubscribeServiceUrl());
            } else if (vid  == R.id.accRLot) {
                IntentUtil.runMineManagerActy(getActivity());
            } else if (vid == R.id.msgRLot) {
                IntentUtil.runMsgSettingActy(getActivity());
            } else if (vid == R.id.tj_fri_layout) {    //推荐给朋友
                onRecommandClick();
            } else if (vid == R.id.clearRLot) {
                IntentUtil.runClearCacheActy(getActivity());
            } else if (vid == R.id.lot_quick_help) {
                PBIntentUtl.runInnerBrowser(getActivity(), EnvConfig.URL_QUICK_HELP);
            } else if (vid == R.id.helpRLot) {
                IntentUtil.runHelpActy(getActivity());
            } else if (vid == R.id.check_version_layout) {
                IntentUtil.runDownloadApkActy(getActivity(), false);
            } else if (vid == R.id.exit_layout) {
                onExitClick();
            }
        } catch (Exception ex) {
            MTAManager.reportMsg(getActivity(), "MineFragment->onClick:", ex);
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    //推荐点击
    private void onRecommandClick() {
        // Offline, a toast is shown and the method returns before any dialog or request is
        // created.
        if (!DeviceUtil.isOnLine(getActivity())) {
            AppUtil.showTostMsg(getActivity(), "当前无网络连接。");
            return;
        }
        // This dialog is dismissed in the success listener or handed to toError on failure.
        final SweetAlertDialog dialog = AppUtil.showLoading(getActivity(), "请稍后...");
        String url = PBBiz.getBaseCompleteUrl("/Common/GetRcmdWebPageContent", true);
        // The response is parsed into a WebPageContent and shared outside the app.
        APITRequest<WebPageContent> request = new APITRequest<WebPageContent>(url
                , null, WebPageContent.class, new Response.Listener<WebPageContent>() {
            @Override
            public void onResponse(WebPageContent response) {
                dialog.dismiss();
                // A null parse result counts as failure and gets a toast instead of a share.
                if (response == null) {
                    AppUtil.showTostMsg(getActivity(),"获取分享信息失败。");
                }else {
                    PBIntentUtl.shareContent(getActivity(), response, ShareConfig.ShareType.OutUX);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtil.toError(dialog, error);
            }
        });

        // Only queues the request; both listeners run later when the response arrives.
        VolleyUtil.addToQueue(getActivity(), request);
    }

    //退出点击
    private void onExitClick() throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Nothing is done until the user confirms; cancel just closes the dialog.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("温馨提示").setContentText("退出后将不能收到优信信息，您确定退出程序？").setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        try {
                            // The same dialog becomes a progress dialog and is passed to logout to
                            // show its state.
                            sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                            sweetAlertDialog.setContentText("正在退出，请稍候...");

                            // The token logout runs on a background thread and is not awaited, so
                            // the app logout below starts at once and the two overlap; the API
                            // delegate is cleared last.
                            unregistToken();
                            UXApp.instance().logout(getActivity(), sweetAlertDialog, false, true);
                            DelegateManager.instance().clearApi();
                        } catch (Exception ex) {
                            AppUtil.showExceptionMsg(MineFragment.this, ex);
                        }
                    }
                }).setCancelText("取消").show();
    }

    private void unregistToken() {
        // Runs on a pool thread because future.get() blocks until the request finishes.
        TheadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestFuture<APIResult> future = RequestFuture.newFuture();
                    String url = PBBiz.getBaseCompleteUrl("/Auth/LogoutToken", true);
                    APIRequest request = new APIRequest(url, null, future, future);
                    VolleyUtil.addToQueue(UXApp.instance(), request);
                    // The result is not used; the call only waits, and any failure is printed and
                    // dropped.
                    future.get();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
