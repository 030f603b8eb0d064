/*
 * Base activity for player screens that keeps the screen on, builds a PlayerPresenter from the
 * intent's data URI, and shows the loading and error dialogs the presenter asks for. A one-second
 * timer calls a per-second hook and counts the seconds during which the subclass reports playing.
 * On finish, unless the user left through the error dialog, it reports exit positions to the
 * presenter and returns response data as JSON in the result intent.
 */
package ucux.live.share.base

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import java.util.Timer
import java.util.TimerTask
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.frame.activity.base.BaseActivity
import ucux.frame.app.getFriendlyMessage
import ucux.frame.builder.AlertBuilder
import ucux.frame.builder.toError
import ucux.frame.builder.tryHide
import ucux.lib.util.JsonUtil

abstract class BasePlayerActivity : BaseActivity(), PlayerActivityView {
    /**
     * Whole seconds of actual playback, written on the timer thread and read in finish; it is
     * multiplied by 1000 when reported.
     */
    @Volatile protected var mContinueTime: Long = 0
    /**
     * Set only by the error dialog's exit button, so that finish skips reporting and sets no
     * result.
     */
    protected var mIsFinishByError: Boolean = false
    val mTimer: Timer = Timer()
    protected lateinit var mPresenter: PlayerPresenter
    abstract val currentPosition: Long
    abstract val maxPosition: Long

    var mDialog: SweetAlertDialog? = null


    abstract fun isPlaying(): Boolean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Throws if the activity was started without a data URI.
        mPresenter = PlayerPresenter(intent.data!!, this)
        try {
            startTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            stopTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun renderGetPlayInfoLoading() {
        tryHide(mDialog)
        mDialog = AlertBuilder.buildLoadingAlert(this, "正在获取数据，请稍后...")
        mDialog?.show()
    }

    override fun hideLoadingDialog() {
        if (mDialog != null) {
            tryHide(mDialog)
        }
    }

    /**
     * Turns the existing loading dialog into the error state; if no dialog was ever created,
     * nothing is shown.
     */
    override fun renderErrorInit(e: Throwable?) {
        mDialog?.let { dialog ->
            toError(dialog, "获取数据失败：${e?.getFriendlyMessage()}", false, "退出" to {
                it.dismiss()
                mIsFinishByError = true
                finish()
            })
        }
    }

    override fun renderExitSuccess() {
    }

    override fun finish() {
        try {
            if (!mIsFinishByError) {
                mPresenter.exitPlayer(currentPosition, maxPosition)
                // Example: 90 counted seconds are sent as 90000.
                intent.putExtra("extra_data", JsonUtil.toJson(mPresenter.createResponseData(mContinueTime * 1000, currentPosition, maxPosition)))
                setResult(Activity.RESULT_OK, intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.finish()
    }

    /**
     * First tick after one second, then one every second, on the Timer's background thread, so
     * isPlaying and the hook run off the UI thread.
     */
    private fun startTimer() {
        mTimer.schedule(object : TimerTask() {
            override fun run() {
                doScheduleTaskPerSecond()
                try {
                    if (isPlaying()) {
                        accumulateContinueTime()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }, 1000, 1000)
    }

    protected open fun doScheduleTaskPerSecond() {

    }

    private fun stopTimer() {
        mTimer.cancel()
    }

    fun accumulateContinueTime() {
        mContinueTime++
    }
}
