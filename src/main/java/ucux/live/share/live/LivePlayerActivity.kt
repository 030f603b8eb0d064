/*
 * Shows a live stream. onCreate only starts the presenter, which later calls renderPlayerView with
 * a PlayerModel. That call builds a LivePlayerView, lays a LiveController overlay on it, sets up
 * chat from the room ID, starts playback and starts the statistics timer. The view and controller
 * are lateinit and exist only after rendering, so mIsViewInitFlag guards the lifecycle calls on
 * them. mIsOnResume lets a render that arrives after onResume still resume the view. Menu buttons
 * drive chat and a fixed flower message, and the right button toggles the screen orientation.
 */
package ucux.live.share.live

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton

import ucux.frame.app.printDebug
import ucux.frame.util.AppUtil
import ucux.lib.config.UriConfig
import ucux.live.R
import ucux.live.bean.temp.CourseSectionPublish
import ucux.live.bean.temp.PlayerModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.BasePlayerActivity

/**
 * 直播播放器
 */
class LivePlayerActivity : BasePlayerActivity(), ILiveController {

    protected var mIsViewInitFlag: Boolean = false//记录 view 是否已初始化

    internal lateinit var mLiveController: LiveController

    /**
     * True between onResume and onPause, read by renderPlayerView.
     */
    protected var mIsOnResume: Boolean = false

    internal lateinit var mPlayView: LivePlayerView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        try{
            super.onCreate(savedInstanceState)
            // A failure here, including one in the base class, goes to AppUtil.onActivityLoadError
            // instead of crashing.
            mPresenter.init()
        }catch (e: Exception){
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun renderPlayerView(bean: PlayerModel) {
        mPlayView = LivePlayerView(this)
        setContentView(mPlayView)

        mLiveController = LiveController(this, false, this)
        mLiveController.btnRightMenu.setImageResource(R.drawable.ic_live_menu_screen)

        mPlayView.addView(mLiveController.mRootView)

        // Set before the chat setup, so the lifecycle methods treat the view and controller as
        // ready even if that setup throws.
        mIsViewInitFlag = true

        try {
            printDebug("直播播放 弹幕状态:" + bean.getChatRoomAllowSpeak() + " RoomId="
                    + bean.getChatRoomID(), "LivePlayerActivity")

            // A null or empty room ID turns chat off, clears its list and blocks speaking.
            // Otherwise chat starts for that room with its speak permission.
            if (bean.getChatRoomID().isNullOrEmpty()) {
                mLiveController.setTmEnabled(false)
                mLiveController.hideTmListViewAndClear()
                mLiveController.allowSpeakMsg = false
            } else {
                mLiveController.setTmEnabled(true)
                mLiveController.initDmManager(bean.getChatRoomID(), bean.getChatRoomAllowSpeak())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val url = bean.url
        // A null URL becomes an empty path; playback is still started.
        mPlayView.startPlay(url ?: "")

        // An onResume that ran before rendering skipped the view, so the view is resumed here.
        if (mIsOnResume)
            mPlayView.onResume()

        mPresenter.startStatisTimer()
    }

    override fun isPlaying(): Boolean = mIsViewInitFlag && mPlayView.isPlaying()

    /**
     * Live playback has no position; both values stay 0.
     */
    override val currentPosition: Long = 0

    override val maxPosition: Long = 0

    override fun renderPlayCntText(result: PlayerStatisModel?) {
        try {
            // A null result clears the play-count text.
            if(result == null)
                mLiveController.playCntText = ""
            else
                mLiveController.playCntText = mPresenter.getLiveStatisInfo(result)
        } catch(e: Exception){
            e.printStackTrace()
        }
    }

    override fun onCloseButtonClick() {
        finish()
    }

    override fun onRightButtonClick(v: View) {
        // Any orientation other than landscape, including unspecified, switches to landscape;
        // landscape switches to portrait.
        requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                                   ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                else
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try{
            // Touches that the controller consumes stop here. Other touches go to the base class,
            // and so does a touch when the controller throws, for example before it is
            // initialized.
            if(!mLiveController.onSpaceClick())
                super.onTouchEvent(event)
            else
                true
        }catch (e: Exception){
            super.onTouchEvent(event)
        }
    }

    private val menuClickListener = View.OnClickListener{ v ->
        try{
            when(v.id){
                R.id.mc_live_msg -> mLiveController.onMsgButtonClick()
                // Sends a fixed string as a chat message.
                R.id.mc_live_flower -> mLiveController.sendDmMessage("\uD83C\uDF39")
            }
        }catch (e: Exception){
            e.printStackTrace()
            AppUtil.showToast(v.context, e)
        }
    }

    /**
     * Both buttons go to menuClickListener, which tells them apart by view ID.
     */
    override fun getMidControllerMenus(): List<ImageButton> {
        val views = ArrayList<ImageButton>(2)
        val msgMenu = LiveController.createControllerMenu(this, R.id.mc_live_msg, R.drawable.ic_live_menu_msg)
        msgMenu.setOnClickListener(menuClickListener)
        val flowerMenu = LiveController.createControllerMenu(this, R.id.mc_live_flower, R.drawable.ic_live_menu_flower)
        flowerMenu.setOnClickListener(menuClickListener)
        views.add(msgMenu)
        views.add(flowerMenu)
        return views
    }


    override fun onPause() {
        try{
            super.onPause()
            if (mIsViewInitFlag)
                mPlayView.onPause()
        }catch (e: Exception){
            e.printStackTrace()
        }
        // Cleared outside the try, so the flag stays correct even if the base class or the view
        // throws.
        mIsOnResume = false
    }

    override fun onResume() {
        try{
            super.onResume()
            if (mIsViewInitFlag)
                mPlayView.onResume()
        }catch (e: Exception){
            e.printStackTrace()
        }
        mIsOnResume = true
    }

    override fun onDestroy() {
        try{
            super.onDestroy()
            try {
                if (mIsViewInitFlag) {
                    // Leaving chat and destroying the view run only once they exist. If either
                    // step fails, the statistics timer is still stopped.
                    mLiveController.exitDm()
                    mPlayView.onDestroy()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mPresenter.stopStatisTimer()
        } catch(e: Exception){
            e.printStackTrace()
        }
    }

    companion object {
        fun newIntent(context: Context, publish: CourseSectionPublish, mediaCodec: Int): Intent {
            val intent = Intent(context, LivePlayerActivity::class.java)
            // The screen plays the live that the data URI's sid names; the extras travel along.
            intent.data = Uri.parse("${UriConfig.SCHEMA}player/liveplay?sid=${publish.SctID}")
            intent.putExtra("extra_data", publish)
            intent.putExtra("mediaCodec", mediaCodec)
            return intent
        }
    }
}
