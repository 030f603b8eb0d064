/*
 * Hosts the app's main bottom-tab screen and the chat SDK connection work around it. onCreate lays
 * out the tabs through HomeTabHelper, starts HomeActivityHelper, and registers one EMMobListener
 * for connection and group events. That listener is also registered for message events on each
 * resume and unregistered on each stop. A Timer checks the chat connection every minute and starts
 * a login thread when it is down. An event-bus message marks the tab configuration as changed, so
 * that a later double back press finishes the activity instead of only hiding it.
 */
package ucux.app.v4.activitys.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import easy.skin.SkinManager;
import easy.view.tab.EasyFragmentTabHost;
import easy.view.tab.EasyTabHost;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ucux.app.R;
import ucux.app.hxchat.EMMobListener;
import ucux.app.hxchat.HXLoginThread;
import ucux.app.hxchat.HXSDKHelper;
import ucux.app.hxchat.YYHXSDKHelper;
import ucux.app.managers.TheadPoolManager;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * APP主界面 FragmentTabHost
 */
public class HomeActivity extends BaseActivityWithSkin {
    private static final String TAG = "HomeActivity";
    EasyFragmentTabHost mTabHost;
    HomeActivityHelper mHelper;
    private HomeTabHelper mHomeTabHelper;
    EMMobListener emobListener;

    /**
     * Forwards a double tap to the fragment of the current tab, found by its tag, but only if that
     * fragment implements OnTabDoubleClickListener. Any exception is printed and swallowed.
     */
    private EasyTabHost.OnEasyTabDoubleClickListener tabDoubleClickListener = new EasyTabHost.OnEasyTabDoubleClickListener() {
        @Override
        public void onEasyTabDoubleClick(int index) {
            try {
                String tag = mTabHost.getCurrentTabTag();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null && fragment instanceof OnTabDoubleClickListener) {
                    ((OnTabDoubleClickListener) fragment).onTabDoubleClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Times of the last two back presses in milliseconds. Both start at 0, so the first press
     * always counts as a single press.
     */
    long[] backpress = new long[2];

    /**
     * When either flag is set, onResume skips EMChatManager.activityResumed.
     */
    public boolean isConflict = false;
    private boolean isCurrentAccountRemoved = false;
    //环信断线重连定时器
    private Timer reconnectTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must exist before setupViews finds the tab host.
        // setupViews creates mHomeTabHelper, which changeBottomTabSkin uses. emobListener must
        // exist before init registers it. Any failure is reported through screenLoadError instead
        // of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_home2);
            AppUtil.registEventBus(this);
            applyThemeColorStatusBar();
            setupViews();
            if (SkinManager.getInstance().isUseSkin()) {
                changeBottomTabSkin();
            }
            mHelper = new HomeActivityHelper(this);
            mHelper.onCreate(savedInstanceState);
            emobListener = new EMMobListener(this);
            init();
            //每一分钟循环查询一次长连接
            reconnectTimer.schedule(new ConnectTimetask(), 60000, 60000);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.screenLoadError(this, "HomeActivity->onCreate:", e);
        }

    }

    @Override
    public void onSkinChanged() {
        changeBottomTabSkin();
        applyThemeColorStatusBar();
    }

    void setupViews() {
        mTabHost = (EasyFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(getSupportFragmentManager());
        mTabHost.setDividerColor(getResources().getColor(R.color.divider_gray));
        mTabHost.setOnEasyTabDoubleClickListener(tabDoubleClickListener);
        mHomeTabHelper = new HomeTabHelper(mTabHost);
        mHomeTabHelper.addTabs();
    }

    private boolean changeBottomTabSkin() {
        return mHomeTabHelper.changeBottomTabSkin();
    }

    @Override
    public void onBackPressed() {
        // Shifts the older time out and stores now as the newest. For example, presses at 10,000
        // ms and 11,500 ms differ by 1,500 ms, under 2,000, so the activity leaves; a 3,000 ms gap
        // only shows the toast.
        System.arraycopy(backpress, 1, backpress, 0, backpress.length - 1);
        backpress[backpress.length - 1] = System.currentTimeMillis();
        if (backpress[backpress.length - 1] - backpress[0] < 2000) {
            // The tabs are built only in onCreate through setupViews. Finishing, rather than
            // moving the task back, makes the next creation rebuild them from the changed
            // configuration.
            if (isTabConfigChanged) {
                finish();
            } else {
                moveTaskToBack(true);
            }
        } else {
            Toast.makeText(this, "再按一次回到桌面", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listeners added in init and stops the reconnect timer so ConnectTimetask no
        // longer fires. Exceptions are caught so that super.onDestroy still runs.
        try {
            AppUtil.unregistEventBus(this);
            mHelper.onDestroy();
            if (emobListener != null) {
                //移除全局监听
                EMGroupManager.getInstance().removeGroupChangeListener(emobListener);
                EMChatManager.getInstance().removeConnectionListener(emobListener);
            }
            //环信断线重连唤醒停止
            reconnectTimer.cancel();


        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    /**
     * Registers emobListener for connection and group changes; onDestroy removes both
     * registrations.
     */
    private void init() {
        //添加连接监听
        //注册全局环信连接事件
        EMChatManager.getInstance().addConnectionListener(emobListener);
        //添加群组改变监听
        EMGroupManager.getInstance().addGroupChangeListener(emobListener);
        EMChat.getInstance().setAppInited();
    }

    /**
     * Undoes the event-listener registration and the pushActivity call made in onResume, so each
     * resume/stop cycle stays paired.
     */
    @Override
    protected void onStop() {
        try {
            super.onStop();
            EMChatManager.getInstance().unregisterEventListener(emobListener);
            YYHXSDKHelper sdkHelper = YYHXSDKHelper.getInstance();
            sdkHelper.popActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Registers emobListener for new, offline and conversation-list events each time the activity
     * resumes; onStop removes the registration.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            mHelper.onResume();
            if (!isConflict && !isCurrentAccountRemoved) {
                EMChatManager.getInstance().activityResumed();
            }
            YYHXSDKHelper sdkHelper = (YYHXSDKHelper) HXSDKHelper.getInstance();
            sdkHelper.pushActivity(this);
            //注册消息事件监听
            EMChatManager.getInstance().registerEventListener(
                    emobListener,
                    new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                            EMNotifierEvent.Event.EventOfflineMessage,
                            EMNotifierEvent.Event.EventConversationListChanged});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's background thread, not the UI thread. Every tick that finds the
     * connection down starts another HXLoginThread on the pool.
     */
    private class ConnectTimetask extends TimerTask {
        @Override
        public void run() {
            try {
                boolean isConnected = EMChatManager.getInstance().isConnected();
                if (!isConnected) {
                    System.out.println("************环信断连-尝试重连***********");
                    TheadPoolManager.getInstance().start(new HXLoginThread());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set only by refreshTabs and read only in onBackPressed.
     */
    private boolean isTabConfigChanged = false;

    /**
     * Delivered on the main thread for the EVENT_REFRESH_TABS tag. The int argument is ignored,
     * and the tabs are not rebuilt here; only the flag is set.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_REFRESH_TABS")
    public void refreshTabs(int temp) {
        try {
            isTabConfigChanged = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
