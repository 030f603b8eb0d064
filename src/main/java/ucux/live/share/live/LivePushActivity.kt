/*
 * Runs the broadcaster's side of a live stream. onCreate sets up a full-screen window, applies the
 * user's saved orientation and calls mPresenter.init(). When renderPlayerView receives a
 * PlayerModel, it builds a SoftLivePushView, overlays a LiveController, sets up the chat room and
 * starts streaming along with the statistics timer. mIsViewInitFlag guards every lifecycle call
 * into the lateinit views. Two popup menus, "more" and audio/video quality, dispatch through
 * listener objects, and per-user choices are stored in Configs keyed by AppDataCache's uid.
 */
package ucux.live.share.live

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton

import easy.kotlin.orDefault

import ms.frame.network.MSApi

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.frame.app.friendlyMessage
import ucux.frame.app.printDebug
import ucux.frame.app.toast
import ucux.frame.builder.AlertBuilder
import ucux.frame.builder.toError
import ucux.frame.builder.tryHide
import ucux.frame.mvp.DefaultSubscriber
import ucux.frame.util.AppUtil
import ucux.lib.UxException
import ucux.live.R
import ucux.live.activity.livepush.view.LiveMoreMenu
import ucux.live.activity.livepush.view.LiveMoreMenuPopwin
import ucux.live.api.LiveApi
import ucux.live.bean.temp.PlayerModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.BaseLivePushView
import ucux.live.share.base.BasePlayerActivity
import ucux.live.share.base.Configs
import ucux.live.share.base.SoftLivePushView
import ucux.mgr.cache.AppDataCache

class LivePushActivity : BasePlayerActivity(), ILiveController {

    /**
     * Set in onResume and cleared in onPause, so renderPlayerView can tell whether it missed the
     * onResume forwarding because the view did not exist yet.
     */
    protected var mIsOnResumed: Boolean = false
    /**
     * Becomes true in renderPlayerView only after mPlayView and mLiveController are assigned;
     * onResume, onPause, onDestroy, isPlaying and onScreenOrientationSwitch check it so they never
     * read those lateinit fields early, which would throw.
     */
    protected var mIsViewInitFlag: Boolean = false
    private var mData: PlayerModel? = null
    internal lateinit var mPlayView: SoftLivePushView
        private set
    internal lateinit var mLiveController: LiveController
    internal lateinit var btnScreenOrientation: ImageButton
    /**
     * Any saved orientation other than landscape counts as portrait; onScreenOrientationSwitch
     * flips this flag.
     */
    protected var isEncOrientationPort = true
    /*是否已经关闭摄像头*/
    protected var mIsCloseCamera: Boolean = false
    /**
     * Comes from mPlayView; its visibility also serves as the camera-off state that genMoreMenus
     * reads.
     */
    protected lateinit var mScreenOverlay: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        else requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        // apply sets requestedOrientation to the stored value, then the comparison yields the
        // flag: a stored LANDSCAPE gives false, a stored PORTRAIT gives true.
        isEncOrientationPort = Configs.getScreenOrientation(AppDataCache.instance().uid).apply {
            requestedOrientation = this
        } != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // The push view is not created here; it is built later in renderPlayerView.
        mPresenter.init()
    }

    override fun onResume() {
        // Exceptions are only logged, so mIsOnResumed below is still updated.
        try {
            super.onResume()
            if (mIsViewInitFlag)
                mPlayView.onResume()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        mIsOnResumed = true
    }

    override fun onPause() {
        try {
            super.onPause()
            if (mIsViewInitFlag)
                mPlayView.onPause()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        mIsOnResumed = false
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            // The inner try lets stopStatisTimer run even if tearing down the chat or the view
            // throws, or if the view was never built.
            try {
                if (mIsViewInitFlag) {
                    mLiveController.exitDm()
                    mPlayView.onDestroy()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            mPresenter.stopStatisTimer()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun renderPlayerView(bean: PlayerModel) {
        mData =  bean
        // The initial camera, AV type and orientation are read from per-user Configs before
        // prepare and startStreaming use them.
        mPlayView = SoftLivePushView(this).apply {
            setInitCameraFacingId(Configs.getUserCameraFacingId(AppDataCache.instance().uid))
            setInitAVType(Configs.getUserLiveAVType(AppDataCache.instance().uid))
            setInitStreamingScreenOrientation(Configs.getScreenOrientation(AppDataCache.instance().uid))
        }
        setContentView(mPlayView)
        // Must be assigned before any menu or camera toggle reads mScreenOverlay.
        mScreenOverlay = mPlayView.mOverlayView
        mLiveController = LiveController(this, true, this)
        mLiveController.btnRightMenu.setImageResource(R.drawable.ic_live_menu_more)
        mPlayView.addView(mLiveController.mRootView)
        try {
            bean.let { data ->
                printDebug("直播播放 弹幕状态:${data.chatRoomAllowSpeak} RoomId=${data.chatRoomID}", "LivePlayerActivity")
                // With no chat room id, bullet comments and speaking are switched off. Otherwise
                // the chat manager starts with the room id and its allow-speak flag. A failure is
                // logged and setup continues.
                if (data.chatRoomID.isNullOrEmpty()) {
                    mLiveController.setTmEnabled(false)
                    mLiveController.hideTmListViewAndClear()
                    mLiveController.setAllowSpeakMsg(false)
                } else {
                    mLiveController.setTmEnabled(true)
                    mLiveController.initDmManager(data.chatRoomID, data.chatRoomAllowSpeak)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Set before the url check, so even an empty url leaves the view treated as initialised
        // for lifecycle forwarding and teardown.
        mIsViewInitFlag = true
        // A null url is treated as empty and reported through renderErrorInit, with no streaming
        // and no statistics timer.
        val uri = bean.url ?: ""
        if (uri.isEmpty())
            renderErrorInit(UxException("参数错误:url is null"))
        else {
            mPlayView.prepare(uri)
            mPlayView.startStreaming()
            //这里处理 假如直播初始化完成后 才调用
            if (mIsOnResumed) mPlayView.onResume()
            mPresenter.startStatisTimer()
        }
    }

    override fun renderPlayCntText(result: PlayerStatisModel?) {
        try {
            // Null statistics clear the text rather than leaving a stale count.
            if (result == null) mLiveController.setPlayCntText("")
            else mLiveController.setPlayCntText(mPresenter.getLiveStatisInfo(result))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The short-circuit keeps the lateinit mPlayView from being read before renderPlayerView has
     * run.
     */
    override fun isPlaying(): Boolean = mIsViewInitFlag && mPlayView.isStreaming

    /**
     * A push stream has no timeline, so both positions stay 0.
     */
    override val currentPosition: Long  = 0L

    override val maxPosition: Long  = 0L

    /*关闭事件处理*/
    override fun onCloseButtonClick() = finish()

    /**
     * The menu is rebuilt on each click so its labels match the current mute, camera and sound
     * state. Before KitKat, the showAsDropDown overload that takes a gravity is not available, so
     * the popup is placed above the anchor by subtracting its height from the view's y. A null
     * view falls back to 0.
     */
    override fun onRightButtonClick(view: View?) {
        try {
            val menus = genMoreMenus()
            val popwin = LiveMoreMenuPopwin(this, menus, liveMoreMenuClickListener)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                popwin.let { it.showAtLocation(view, Gravity.TOP,
                        (view?.x?.toInt()).orDefault(0), (view?.y?.toInt()).orDefault(0) - it.height)}
            else popwin.showAsDropDown(view, 0, 0, Gravity.TOP)
        }
        catch (ex :Exception) {
            ex.printStackTrace()
            AppUtil.showExceptionMsg(this, ex)
        }
    }

    /*Menu Click Listener*/

    protected fun onCameraIndexSwitchButtonClick() {
        // Switching is refused while the camera is off. The facing id is saved only when the
        // switch succeeds.
        if (mIsCloseCamera) AppUtil.showToast(mActivity, "请先打开摄像头。")
        else {
            if (mPlayView.switchCamera()) {
                Configs.saveUserCameraFacingId(AppDataCache.instance().uid,
                        mPlayView.currentCameraFacingId)
            } else {
                toast(this, "摄像头切换失败")
            }
        }
    }

    protected fun onCameraOnOffButtonClick() {
        try {
            // isStreaming picks the direction. Stopping disables rotation, shows the overlay and
            // marks the camera closed; starting reverses all three.
            if (mPlayView.isStreaming) {
                btnScreenOrientation.isEnabled = false
                mScreenOverlay.visibility = View.VISIBLE
                mPlayView.stopStreaming()
                mIsCloseCamera = true
            } else {
                btnScreenOrientation.isEnabled = true
                mScreenOverlay.visibility = View.GONE
                mPlayView.startStreaming()
                mIsCloseCamera = false
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /*禁言*/
    private fun onChatRoomStateSwitch() {
        // A null mData sends id 0.
        val liveId = mData?.id.orDefault(0L).toString()
        // Requests the opposite of the current state. The local flag flips only in onNext, so a
        // failed request leaves it unchanged and turns the loading dialog into an error.
        LiveApi.changeChatRoomEnable(liveId, !mLiveController.isAllowSpeakMsg)
                .compose(MSApi.ApiSchedulers<Any>())
                .subscribe(object : DefaultSubscriber<Any>() {
                    var dialog:SweetAlertDialog?=null
                    override fun onStart() {
                        super.onStart()
                        dialog= AlertBuilder.buildLoadingAlert(mActivity, "正在设置，请稍后...")
                        dialog?.show()
                    }
                    override fun onCompleted() {
                        dialog.tryHide()
                    }

                    override fun onError(e: Throwable) {
                        dialog?.toError(e.friendlyMessage)
                    }

                    override fun onNext(t: Any?) {
                        // After the flip, false means the room is now muted, hence the "已禁言"
                        // toast.
                        mLiveController.setAllowSpeakMsg(!mLiveController.isAllowSpeakMsg)
                        if (!mLiveController.isAllowSpeakMsg) {
                            AppUtil.showToast(mActivity, "已禁言。")
                        } else
                            AppUtil.showToast(mActivity, "已取消禁言。")
                    }
                })
    }

    /**
     * Menu order is mute, switch camera, camera on/off, sound. Each label offers the opposite of
     * the current state.
     */
    private fun genMoreMenus(): List<LiveMoreMenu> {
        val menus = ArrayList<LiveMoreMenu>()

        //禁言
        LiveMoreMenu(R.id.mc_live_m_m_jy).apply {
            drawableId = R.drawable.ic_live_menu_jy_transparent
            text = if (mLiveController.isAllowSpeakMsg)  "禁言" else  "取消禁言"
            menus.add(this)
        }

        //切换摄像头
        LiveMoreMenu(R.id.mc_live_m_m_switch_camera).apply {
            drawableId = R.drawable.ic_live_menu_camera_switch_transparent
            text = "切换摄像头"
            menus.add(this)
        }

        //关闭摄像头
        LiveMoreMenu(R.id.mc_live_m_m_open_camera).apply {
            // A visible overlay means the camera is off, so the item offers to open it.
            if (mScreenOverlay.visibility == View.VISIBLE) {
                drawableId = R.drawable.ic_live_menu_camera_open_transparent
                text = "打开摄像头"
            } else {
                drawableId = R.drawable.ic_live_menu_camera_off_transparent
                text = "关闭摄像头"
            }
            menus.add(this)
        }

        //Voice
        LiveMoreMenu(R.id.mc_live_m_m_voice).apply {
            // While muted, the item offers to turn sound back on.
            if (mPlayView.isMute) {
                drawableId = R.drawable.ic_live_menu_voice_on_transparent
                text = "打开声音"
            } else {
                drawableId = R.drawable.ic_live_menu_voice_off_transparent
                text = "关闭声音"
            }
            menus.add(this)
        }

        return menus
    }

    /**
     * Dispatches by menu id and dismisses the popup after the action. If the action throws, the
     * error is shown and the popup stays open.
     */
    private val liveMoreMenuClickListener = object : LiveMoreMenuPopwin.OnLiveMoreMenuClickListener {
        override fun onLiveMoreMenuClick(sender: LiveMoreMenuPopwin, menu: LiveMoreMenu) {
            try {
                when {
                    menu.id == R.id.mc_live_m_m_jy -> onChatRoomStateSwitch()
                    menu.id == R.id.mc_live_m_m_open_camera -> onCameraOnOffButtonClick()
                    menu.id == R.id.mc_live_m_m_voice -> mPlayView.switchMute()
                    menu.id == R.id.mc_live_m_m_switch_camera -> onCameraIndexSwitchButtonClick()
                }
                sender.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
                AppUtil.showExceptionMsg(mActivity, e)
            }

        }
    }

    /*Controller Menu Click*/

    internal lateinit var btnMenuMsg: ImageButton
    internal lateinit var btnAvSetting: ImageButton

    /**
     * Assigns the three lateinit buttons in the order message, rotate, quality.
     * onCameraOnOffButtonClick and onAvSettingClick rely on these fields having been set here.
     */
    override fun getMidControllerMenus(): List<ImageButton> {
        val ls = ArrayList<ImageButton>(3)
        btnMenuMsg = LiveController.createControllerMenu(this, R.id.mc_live_msg, R.drawable.ic_live_menu_msg)
        btnMenuMsg.setOnClickListener(menuClickListener)
        ls.add(btnMenuMsg)
        btnScreenOrientation = LiveController.createControllerMenu(this, R.id.mc_live_screen_rotate, R.drawable.ic_live_menu_screen)
        btnScreenOrientation.setOnClickListener(menuClickListener)
        ls.add(btnScreenOrientation)
        btnAvSetting = LiveController.createControllerMenu(this, R.id.mc_live_av_setting, R.drawable.ic_live_menu_hd)
        btnAvSetting.setOnClickListener(menuClickListener)
        ls.add(btnAvSetting)
        return ls
    }

    private val menuClickListener = View.OnClickListener { v ->
        try {
            when (v.id) {
                R.id.mc_live_msg -> {
                    mLiveController.onMsgButtonClick()
                }
                R.id.mc_live_screen_rotate -> {
                    onScreenOrientationSwitch()
                }
                R.id.mc_live_av_setting -> {
                    onAvSettingClick()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(mActivity, e)
        }
    }

    /**
     * The saved value is whatever mPlayView.getAVType() reports after the change, not the menu id.
     * The button icon takes the chosen item's drawable.
     */
    private val avSettingClickListener = object : LiveMoreMenuPopwin.OnLiveMoreMenuClickListener {
        override fun onLiveMoreMenuClick(sender: LiveMoreMenuPopwin, menu: LiveMoreMenu) {
            when (menu.id) {
                R.id.mc_live_av_sd -> {
                    mPlayView.setAVType(BaseLivePushView.AVType.SD)
                }
                R.id.mc_live_av_hd -> {
                    mPlayView.setAVType(BaseLivePushView.AVType.HD)
                }
                R.id.mc_live_av_fhd -> {
                    mPlayView.setAVType(BaseLivePushView.AVType.FHD)
                }
            }
            Configs.saveUserAVType(AppDataCache.instance().uid, mPlayView.getAVType())
            btnAvSetting.setImageResource(menu.drawableId)
            sender.dismiss()
        }
    }

    /**
     * Uses the same pre-KitKat placement as onRightButtonClick, anchored to btnAvSetting.
     */
    private fun onAvSettingClick() {
        try {
            val menus = genAvSettingMenus()
            val popwin = LiveMoreMenuPopwin(this, menus, avSettingClickListener)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                popwin.let { it.showAtLocation(btnAvSetting, Gravity.TOP,
                        btnAvSetting.x.toInt().orDefault(0),
                        btnAvSetting.y.toInt().orDefault(0) - it.height) }
            else popwin.showAsDropDown(btnAvSetting, 0, 0, Gravity.TOP)
        }
        catch (ex :Exception) {
            ex.printStackTrace()
            AppUtil.showExceptionMsg(this, ex)
        }
    }

    /**
     * Order is SD, HD, FHD. Each drawable is reused as the quality button's icon once that item is
     * chosen.
     */
    private fun genAvSettingMenus(): List<LiveMoreMenu> {
        val menus = ArrayList<LiveMoreMenu>()
        LiveMoreMenu(R.id.mc_live_av_sd).apply {
            drawableId = R.drawable.ic_live_menu_sd
            text = "标清"
            menus.add(this)
        }

        LiveMoreMenu(R.id.mc_live_av_hd).apply {
            drawableId = R.drawable.ic_live_menu_hd
            text = "高清"
            menus.add(this)
        }

        LiveMoreMenu(R.id.mc_live_av_fhd).apply {
            drawableId = R.drawable.ic_live_menu_fhd
            text = "超高清"
            menus.add(this)
        }
        return menus
    }

    /**
     * Ignored until the view is built. Example: starting in portrait, the flag becomes false,
     * LANDSCAPE is requested and saved for the next onCreate, and setScreenOrientation(true) tells
     * the view to encode in landscape.
     */
    internal fun onScreenOrientationSwitch() {
        try {
            if (mIsViewInitFlag) {
                isEncOrientationPort = !isEncOrientationPort
                var orientIdx = if(isEncOrientationPort) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                requestedOrientation = orientIdx
                Configs.setScreenOrientation(AppDataCache.instance().uid,orientIdx)
                mPlayView.setScreenOrientation(!isEncOrientationPort)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }

    companion object {
        private val TAG = "LivePushActivity"
    }
}
