/*
 * Hosts a full-screen audio or video player. onCreate sets up the window, hides the nav bar and
 * calls mPresenter.init(). renderPlayerView stores the PlayerModel in mData, and
 * showContentFragment then builds a MediaPlayerFragment from it and from query parameters of the
 * launching intent's data URI. Playback position, playing state and per-second ticks are all read
 * from or passed to that fragment through mContentFragment. Controller show and hide events toggle
 * the nav bar, and the companion builds the URI and intent that open this screen.
 */
package ucux.live.share.mediaplay

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import easy.kotlin.orDefault

import ucux.frame.app.printDebug
import ucux.frame.manager.Encoder
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.json.toObjectList
import ucux.live.R
import ucux.live.bean.temp.BusinessParams
import ucux.live.bean.temp.MediaPlayModel
import ucux.live.bean.temp.PlayerModel
import ucux.live.bean.temp.PlayerStatisModel
import ucux.live.share.base.BasePlayerActivity
import ucux.live.share.base.OnMediaControllerStateListener
import ucux.live.share.base.PlayerActivityView

/**
 * 音频和视频播放
 */
class MediaPlayerActivity : BasePlayerActivity(), OnMediaControllerStateListener, PlayerActivityView {

    internal var mContentFragment: MediaPlayerFragment? = null
    internal var mData: PlayerModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            setTheme(R.style.EasyTheme_NoActionBar_FullScreen)

            // Keeps the display awake for as long as this window is showing, so playback is not
            // interrupted by screen timeout.
            this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            setContentView(R.layout.activity_media_player)


            // The nav bar starts hidden and only appears while the media controller is shown.
            findViewById<RelativeLayout>(R.id.navBar).visibility = View.GONE
            findViewById<TextView>(R.id.navBack).setOnClickListener {
                finish()
            }

            mPresenter.init()

        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure during setup, including in presenter init, is handed to
            // AppUtil.onActivityLoadError instead of crashing.
            AppUtil.onActivityLoadError(this, e)
        }

    }


    override fun renderPlayCntText(result: PlayerStatisModel?) {
    }


    override fun renderPlayerView(bean: PlayerModel) {
        this.mData = bean

        showContentFragment()
    }

    private fun showContentFragment() {
        // 显示播放的Fragment
        val fragment = supportFragmentManager.findFragmentById(R.id.grp_content)

        // The forwarding flag and business params come from this URI, so without it no player
        // fragment is created.
        if (intent.data == null) {
            printDebug("播放数据为空，不显示播放界面", "MediaPlayerActivity")
        } else {
            // A fragment is built only when grp_content does not already hold a
            // MediaPlayerFragment, so a repeated renderPlayerView call keeps the current player.
            if (fragment == null || fragment !is MediaPlayerFragment) {


                // unforward=1 时不允许转发
                val unforward = intent.data!!.getQueryParameter("unforward")
                // Forwarding is blocked only when unforward parses to 1. For example, "1" gives
                // false, while "0", "abc" or a missing value give true, because a failed parse
                // defaults to 0.
                var canForward = !(!unforward.isNullOrEmpty() && unforward.toIntOrNull().orDefault(0) == 1)

                // These defaults stay in place when mData is not a MediaPlayModel. Inside a
                // MediaPlayModel, a missing MaxPosition or Position becomes -1.
                var maxPlayPosition: Long = -1
                var playPosition: Long = 0
                if (mData is MediaPlayModel) {
                    val bean = mData as MediaPlayModel?
                    maxPlayPosition = bean!!.MaxPosition.orDefault(-1L)
                    playPosition = bean.Position.orDefault(-1L)
                }

                var businessParams: List<BusinessParams>? = null

                // businessparams holds URL-encoded JSON for a list. A decode or parse failure is
                // only printed and leaves businessParams null, so the player still opens.
                try {
                    var businessparamsJson: String?
                    businessparamsJson = intent.data!!.getQueryParameter("businessparams")

                    if (!businessparamsJson.isNullOrEmpty()) {
                        businessParams = Encoder.urlDecode(businessparamsJson).toObjectList(BusinessParams::class.java)!!
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // A missing url becomes an empty string rather than null.
                mContentFragment = MediaPlayerFragment.newInstance(
                        mData?.url ?: "",
                        true,
                        playPosition,
                        maxPlayPosition,
                        canForward,
                        businessParams)


                val ft = supportFragmentManager.beginTransaction()
                ft.replace(R.id.grp_content, mContentFragment as Fragment)
                ft.commit()
            }
        }



    }


    override fun doScheduleTaskPerSecond() {
        try {
            if (mContentFragment != null)
                // Ticks that arrive before the fragment exists are ignored.
                mContentFragment!!.doScheduleTaskPerSecond()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override val currentPosition: Long get() {
        // The result is clamped at 0, so a -1 default or a missing fragment both read as 0.
        return Math.max(0L, mContentFragment?.currentPlayPosition.orDefault(0L))
    }

    override val maxPosition: Long get() {
        return Math.max(0L, mContentFragment?.maxPlayPosition.orDefault(0L))
    }

    override fun onMediaControllerShow() {
        try {
            findViewById<RelativeLayout>(R.id.navBar).visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onMediaControllerHide() {
        try {
            findViewById<RelativeLayout>(R.id.navBar).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun isPlaying(): Boolean {
        // Reports false while no fragment has been created.
        return mContentFragment?.isMediaPlaying().orDefault(false)
    }


    companion object {



        /**
         * Builds the player URI at /videoplay. The callback parameter is added only when it is
         * non-empty.
         */
        fun genMediaPlayerUri(url: String, title: String = "视频", callBack: String? = null): Uri {

            var sb = UriBiz.genUriString("player", "/videoplay")
            // url, title and callBack are URL-encoded, so spaces, '&' and '#' stay in their values.
            sb.append("?").append("url=").append(Encoder.urlEncode(url))
                    .append("&title=").append(Encoder.urlEncode(title))

            if (!callBack.isNullOrEmpty()) {
                sb.append("&callback=").append(Encoder.urlEncode(callBack))
            }
            return Uri.parse(sb.toString())
        }


        fun newIntent(url: String,
                      title: String = "视频",
                      callBack: String? = null): Intent {


            // genUxIntent turns the URI into the launching intent, so the data URI is what
            // showContentFragment later reads.
            return UriBiz.genUxIntent(genMediaPlayerUri(url, title, callBack))

        }



    }
}
