/*
 * Shows the circle home list: the rooms the user follows, then recommended rooms with any
 * already-followed ones removed, under one header view and above a footer that opens the join
 * screen. The header holds an ad banner driven by an ADPresenter, a new-comment banner and a tip
 * for drafts or failed topic sends. Event-bus handlers either redraw the list at once while
 * isVisiable is true or set isNeedRefresh, and the next onResume then does one full reload. The
 * fragment is on the bus only between onAttach and onDetach, so events that arrive while it is
 * detached are not delivered to it.
 */
package ucux.app.v4.activitys.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import area.share.ProductFlavor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ms.frame.network.MSApi;
import ms.tool.DeviceUtil;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.functions.Actions;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.adapters.CircleHomeAdapter;
import ucux.app.biz.BasePushMsgBiz;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.FBlogBiz;
import ucux.app.circle.CircleHomeAdsManager;
import ucux.app.circle.CircleJoinActivity;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.entity.common.AD;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.RoomCommentPushMsg;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Topic;
import ucux.enums.ADType;
import ucux.frame.activity.base.BaseCacheViewFragment;
import ucux.frame.api.FBlogApi;
import ucux.frame.manager.PolicyManger;
import ucux.frame.manager.ad.ADPresenter;
import ucux.frame.manager.ad.ADPresenterView;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.impl.ICircleHomeView;
import ucux.lib.util.JsonUtil;
import ucux.mgr.cache.AppDataCache;

public class CircleFragment extends BaseCacheViewFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ADPresenterView {


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppUtil.unregistEventBus(this);
    }

    CircleHomeAdapter adapter;
    StickyListHeadersListView mListView;

    LinearLayout myCmmtLayout;
    RelativeLayout myCmmtContent;
    TextView tvMyCmmtText;
    TextView tvMyCmmtCnt;
    RelativeLayout failedMsgLayout;
    TextView tvfailedText;
    CircleHomeAdsManager mADBannerManager;
    private ADPresenter mAdPresenter;

    /**
     * Set when the views are first built and by list events that arrive while the fragment is not
     * visible; onResume clears it and reloads the data once.
     */
    private boolean isNeedRefresh = false;
    /**
     * True from onResume until onStop; list events redraw straight away only while this is set.
     */
    private boolean isVisiable = false;

    View midViewContainer;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only after initAdsLayout, so the null check covers a fragment
        // destroyed before its views were built.
        try {
            if (mAdPresenter != null) {
                mAdPresenter.onDetach();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circle, container, false);
    }

    @Override
    protected void initViews(View view) {
        findViews(view);
        initViews();

        // Makes the first onResume call refreshDatas(true), which may start network updates when
        // the local cache is empty.
        isNeedRefresh = true;
    }

    private boolean isAttachToHome() {
        // Compares the exact class, so a subclass of HomeActivity counts as not home and gets a
        // back button.
        return getActivity() != null && getActivity().getClass() == HomeActivity.class;
    }

    private void findViews(View view) {
        View navBack = view.findViewById(R.id.navBack);
        if (isAttachToHome()) {
            navBack.setVisibility(View.GONE);
        } else {
            navBack.setVisibility(View.VISIBLE);
            navBack.setOnClickListener(this);
        }
        ((TextView) view.findViewById(R.id.navTitle)).setText("圈子");
        ImageButton rightBtn = view.findViewById(R.id.navMore);
        rightBtn.setImageResource(R.drawable.slt_add_small);
        rightBtn.setOnClickListener(this);

        mListView = view.findViewById(R.id.mListV);
        // Lets the image loader pause loading while the wrapped list scrolls.
        ImageLoader.setPauseOnScrollListener(mListView.getWrappedList());
        mListView.setOnItemClickListener(this);

    }

    private void initViews() {
        // midViewContainer must be inflated before initAdsLayout and initMidLayout, because both
        // look up their views inside it.
        midViewContainer = getActivity().getLayoutInflater().inflate(R.layout.header_circle_frag_mid_layout, null);
        mListView.addHeaderView(midViewContainer);
        initAdsLayout();
        initMidLayout();
        // The adapter starts empty here, so later calls to refreshDatas and the event handlers
        // take their changeDatas or change* branch, not the null branch.
        adapter = new CircleHomeAdapter(getActivity());
        mListView.setAdapter(adapter);

        addFooter();
    }

    private void excuteDraftBox() {
        if (DraftBoxBiz.hasTopicDraft()) {
            showFailedTopicMsg("草稿箱有待处理帖子信息（点击可查看）。");
        } else {
            failedMsgLayout.setVisibility(View.GONE);
        }
    }

    private void initMidLayout() {
        myCmmtLayout = midViewContainer.findViewById(R.id.lot_circle_new_cmmt);
        myCmmtContent = midViewContainer.findViewById(R.id.lot_new_cmt_content);
        tvMyCmmtText = midViewContainer.findViewById(R.id.tv_cmt_content);
        tvMyCmmtCnt = midViewContainer.findViewById(R.id.tv_new_cmt_cnt);

        failedMsgLayout=midViewContainer.findViewById(R.id.netHeadRlot);
        tvfailedText=midViewContainer.findViewById(R.id.tv_red_tip);


    }

    private void addFooter() {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.view_circle_home_footer, null);
        View addView = view.findViewById(R.id.add_circle_tv);
        addView.setOnClickListener(this);

        mListView.addFooterView(view);
    }

    /**
     * The null guard creates the banner manager and presenter once per fragment instance, even if
     * the views are rebuilt; the ad update below runs on every call.
     */
    private void initAdsLayout() {
        //AD LAYOUT
        if (mADBannerManager == null) {
            mADBannerManager = new CircleHomeAdsManager(getActivity());
            mADBannerManager.initAdsHeader(midViewContainer);
            mAdPresenter = new ADPresenter(ADType.FBlogTop,this);
            mAdPresenter.attachToViewPager(mADBannerManager.getViewPager());
            mAdPresenter.startRefreshThirdPartIntervalTask();
        }

        // Passes the FBlogTop value, so the type filter in updateAdListEvent accepts it.
        updateAdListEvent(ADType.FBlogTop.getValue());
    }



    @Override
    public void renderNewAdList(List<AD> ads) {
        try {
            mADBannerManager.setAds(ads);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_ADS")
    public void updateAdListEvent(int typeId) {
        try {
            // Only FBlogTop ads or the -404 value trigger a reload; events for other ad types are
            // ignored.
            if (typeId != ADType.FBlogTop.getValue() && typeId != -404 )
                return;
            mAdPresenter.updateADListBySelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onResume() {
        super.onResume();
        // Data refresh and banner start are in separate try blocks, so a failure while loading
        // rooms still lets the banner rotation and guide run.
        try {
            isVisiable = true;
            if (isNeedRefresh) {
                isNeedRefresh = false;
                refreshDatas(true);
            }
            excuteNewComment(1);
            excuteDraftBox();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            mADBannerManager.startUpdate();

            //新手引导
            new ProductFlavor(getActivity()).showCircleGuide();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mADBannerManager.stopUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        isVisiable = false;
    }

    /**
     * Builds the list from cached followed rooms, then cached recommended rooms. When a cache is
     * empty and checkAsync is true (only on the onResume path), it shows a no-network toast or
     * starts a background update. The result of that update is not added here; the list changes
     * only when a later refresh or event reads the cache again.
     */
    private void refreshDatas(boolean checkAsync) {
        List<ICircleHomeView> datas = new ArrayList<>();
        List<Room> followeds = FBlogBiz.getFollowedRooms();
        if (followeds != null && followeds.size() > 0) {
            datas.addAll(followeds);
        } else if(checkAsync){
            if (!DeviceUtil.isOnLine(getActivity())) {
                AppUtil.showTostMsg(getActivity(), "当前无网络连接，请检查您的网络设置。");
            } else {
                FBlogApi.updateMyFollowRoomsAsync().compose(new MSApi.ApiSchedulers<List<Room>>())
                        .subscribe(Actions.empty(), new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        List<Room> recommends = FBlogBiz.getRecommandRooms();
        if (recommends != null && recommends.size() > 0) {
            // drop recommended rooms that are already followed
            for (Iterator<Room> iterator = recommends.iterator(); followeds != null && iterator.hasNext(); ) {
                Room item = iterator.next();
                for (Room room : followeds) {
                    if (room.getRoomID() == item.getRoomID()) {
                        // Removal goes through the iterator so the outer loop can continue over
                        // the same list; break stops scanning once a match is found.
                        iterator.remove();
                        break;
                    }
                }
            }
            datas.addAll(recommends);
        } else if(checkAsync){
            if (!DeviceUtil.isOnLine(getActivity())) {
                AppUtil.showTostMsg(getActivity(), "当前无网络连接，请检查您的网络设置。");
            } else {
                // PolicyManger decides per user ID whether a recommended-room fetch is due; only a
                // successful fetch records the new time.
                if (PolicyManger.isUpdateRecommandRoom(AppDataCache.instance().getUID())) {
                    FBlogApi.updateRecommendRoomsAsync().compose(new MSApi.ApiSchedulers<List<Room>>())
                            .subscribe(new Action1<List<Room>>() {
                                @Override
                                public void call(List<Room> rooms) {
                                    PolicyManger.setRecommandRoomTime(AppDataCache.instance().getUID());
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        }

        if (adapter == null) {
            adapter = new CircleHomeAdapter(getActivity(), datas);
            mListView.setAdapter(adapter);
        } else {
            adapter.changeDatas(datas);
        }
    }

    /**
     * Bus handler that is also called directly from onResume; the argument is not used. The banner
     * count is the number of pending comment messages, and the sender name comes from the first
     * one. Example: three messages show the first commenter's name with the multi-sender suffix
     * and a count of 3. A single message uses the single-sender suffix.
     */
    @Subscriber(tag = "EVENT_FBLOG_NEW_COMMENT")
    public void excuteNewComment(int temp) {
        try {
            List<BasePushMsg> basePushMsgs = BasePushMsgBiz.getFblogSendingCmmtPushMsgs();
            if (basePushMsgs == null || basePushMsgs.size() == 0) {
                hideNewCmtView();
                return;
            }
            int unReadCnt = basePushMsgs.size();
            StringBuilder sb = new StringBuilder();
            // If the JSON in the first message fails to parse, the catch below leaves the banner
            // in its previous state.
            RoomCommentPushMsg cmtPushMsg = JsonUtil.parseObject(basePushMsgs.get(0).getMsg(), RoomCommentPushMsg.class);
            sb.append(cmtPushMsg.CommUName);
            if (basePushMsgs.size() > 1) {
                sb.append("等给你留言了");
            } else {
                sb.append("给你留言了");
            }
            showNewCmtView(sb.toString(), unReadCnt);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Marks every incoming room as recommended before handing it to the adapter; while the
     * fragment is hidden it only schedules a full reload for the next onResume.
     */
    @Subscriber(tag = "REFRESH_RECOMMAND_ROOM")
    public void refreshRecommandRooms(List<Room> rooms) {
        try {
            if (isVisiable) {
                for (Room room : rooms) {
                    room.setRecommand(true);
                }
                if (adapter == null) {
                    adapter = new CircleHomeAdapter(getActivity(), rooms);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.changeRecommandRooms(rooms);
                }
            } else {
                isNeedRefresh = true;
            }
        } catch (Exception ex) {

        }
    }

    @Subscriber(tag = "UPDATE_FOLLOWED_ROOM")
    public void refreshMyFollowedRooms(int temp) {
        try {
            if (isVisiable) {
                List<Room> mRooms = FBlogBiz.getFollowedRooms();
                if (adapter == null) {
                    adapter = new CircleHomeAdapter(getActivity(), mRooms);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.changeMyRooms(mRooms);
                }
            } else {
                isNeedRefresh = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "UPDATE_ROOM_DESC")
    public void updateRoomDetail(Room room) {
        try {
            if (adapter != null) {
                adapter.updateRoomDetail(room);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing before the adapter exists. Otherwise it reloads from the cache on the UI thread
     * whether or not the fragment is visible, without any network fallback.
     */
    @Subscriber(tag = "EVENT_ROOM_MAIN_TOPIC_PUSH")
    public void refreshAdapter(int temp) {
        try {
            if (adapter != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDatas(false);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "EVENT_REFRESH_LIST")
    public void refreshList(String tag) {
        try {
            if (isVisiable) {
                refreshDatas(false);
            } else {
                isNeedRefresh = true;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Showing and hiding also attach and detach the click listener, so a hidden banner cannot open
     * the comment screen.
     */
    private void showNewCmtView(String textString, int cnt) {
        myCmmtLayout.setVisibility(View.VISIBLE);
        myCmmtContent.setOnClickListener(this);
        tvMyCmmtText.setText(textString);
        tvMyCmmtCnt.setText(String.valueOf(cnt));
    }

    private void hideNewCmtView() {
        myCmmtLayout.setVisibility(View.GONE);
        myCmmtContent.setOnClickListener(null);
    }

    private void showFailedTopicMsg(String msg){
        failedMsgLayout.setVisibility(View.VISIBLE);
        failedMsgLayout.setOnClickListener(this);
        tvfailedText.setText(msg);
    }

    private void hidFailedTipView(){
        failedMsgLayout.setVisibility(View.GONE);
        failedMsgLayout.setOnClickListener(null);
    }


    /**
     * MAIN mode delivers on the main thread, so the tip can be updated directly; the topic's send
     * error text goes on the second line of the message.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "TOPIC_SEND__FAILED")
    private void onCircleSendFailed(Topic topic) {
        try {
            showFailedTopicMsg(String.format("帖子发送失败（已存入草稿箱，点击可查看）\n%1$s",topic.getSendErrorMsg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Dispatches on view ID. Any ID not matched here, such as the nav add button or the footer's
     * add view, opens the circle join screen.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.lot_new_cmt_content) {
                IntentUtil.runFBlogLeaveActy(getActivity());
                // The banner is hidden and the comment notice cleared 500 ms after the
                // leave-message screen is started; a failure there is only logged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            hideNewCmtView();
                            UnreadHelper.instance().clearFBlogCommentNotify();

                        } catch (Exception ex) {
                            Log.e("点击圈子评论出错", ExceptionUtil.getMessage(ex));
                        }
                    }
                }, 500);
            } else if (v.getId() == R.id.netHeadRlot) {
                IntentUtil.runDraftBoxActivity(getActivity(),2);
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidFailedTipView();
                    }
                }, 500);
            }else if(v.getId() == R.id.navBack){
                if (getActivity() != null) getActivity().finish();
            }else {
                IntentUtil.runActivity(getActivity(), CircleJoinActivity.class);
                AppUtil.startActivityAnim(getActivity());
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int headCnt = mListView.getHeaderViewsCount();
            int index = position - headCnt;
            if (index < 0 || index > adapter.getCount() - 1) {
                return;
            }

            Room room = adapter.getItem(index);
            if (room.getIsFollowed()) {
                IntentUtil.runCircleListActy(getActivity(), room);
            } else {
                IntentUtil.runCircleListActy(getActivity(), room);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }
}
