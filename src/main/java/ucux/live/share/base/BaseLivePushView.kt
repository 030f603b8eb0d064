/*
 * Wraps the streaming SDK's MediaStreamingManager in a FrameLayout. The constructor inflates the
 * camera preview layout and builds the camera, microphone, watermark and profile settings;
 * streaming begins once prepare() supplies a publish URL. Controls such as start, stop, zoom, mute
 * and beauty filter become messages on mHandler, which runs them on the main looper. The manager's
 * state callbacks set mIsReady, mMaxZoom and mIsStreamingFlag and post texts to mStateView through
 * mUiHandler. A READY state starts streaming by itself, and a SHUTDOWN that follows an orientation
 * switch starts it again. The host must forward onResume, onPause and onDestroy.
 */
package ucux.live.share.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.qiniu.pili.droid.streaming.AVCodecType
import com.qiniu.pili.droid.streaming.AudioSourceCallback
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingState
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback
import com.qiniu.pili.droid.streaming.WatermarkSetting
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout

import easy.kotlin.orDefault

import java.nio.ByteBuffer

import ucux.frame.app.printDebug
import ucux.frame.app.showExceptionMsg
import ucux.live.R
import ucux.live.activity.livepush.gles.FBO
import ucux.live.activity.livepush.view.CameraPreviewFrameView
import ucux.live.activity.livepush.view.FocusIndicatorRotateLayout
import ucux.live.activity.livepush.view.LiveStateView

abstract class BaseLivePushView : FrameLayout, CameraPreviewFrameView.CameraPreviewFrameListener, StreamingStateChangedListener, SurfaceTextureCallback, StreamingSessionListener, StreamStatusCallback, AudioSourceCallback {

    /**
     * Quality levels; setInitAVType and setAVType hand the chosen value to
     * PlayerHelper.createAVProfileByAVType to get the AV profile that goes into mStreamingProfile.
     */
    enum class AVType {
        SD,
        HD,
        FHD
    }

    companion object {
        val TAG = "BaseLivePushView"
        /**
         * Delay in milliseconds before a queued zoom message runs; zoom gestures within this
         * window share one message.
         */
        private val ZOOM_MINIMUM_WAIT_MILLIS = 33
        /**
         * Message ids for mHandler. Each id is handled by one branch of handleMessage, and
         * hasMessages/removeMessages use these ids to collapse repeated requests.
         */
        protected val MSG_START_STREAMING = 0
        protected val MSG_STOP_STREAMING = 1
        internal val MSG_SET_ZOOM = 2
        internal val MSG_MUTE = 3
        internal val MSG_FB = 4
    }

    internal var isScreenOrientationChangedFlag = false
    protected lateinit var mAspectLayout: AspectFrameLayout
    protected lateinit var mCameraStreamingSetting: CameraStreamingSetting
    protected lateinit var mCameraSurfaceView: CameraPreviewFrameView
    protected lateinit var mCurrentCamFacingIndex: CameraStreamingSetting.CAMERA_FACING_ID
    /**
     * Zoom step written by the pinch callback and read only when MSG_SET_ZOOM is handled, so the
     * last value set before the message runs is the one applied.
     */
    internal var mCurrentZoom = 0
    protected lateinit var mFocusLayout: FocusIndicatorRotateLayout
    protected lateinit var mFocusView: View
    /**
     * Beauty filter state, flipped only inside the MSG_FB branch, so it reflects filters actually
     * sent to the manager.
     */
    internal var mIsFBFlag = false
    protected var mIsMuteFlag = false

    protected var mIsOrientationLandscape = false
    /**
     * True only between the READY state and onPause; tap-to-focus and zoom are ignored while it is
     * false.
     */
    protected var mIsReady = false
    protected var mIsStreamingFlag = false
    protected var mIsTorchOnFlag = false
    /**
     * Highest zoom step, read from the manager on READY; it stays 0 until then.
     */
    private var mMaxZoom = 0
    protected lateinit var mMediaStreamingManager: MediaStreamingManager
    protected lateinit var mMicrophoneStreamingSetting: MicrophoneStreamingSetting
    lateinit var mOverlayView: View
    protected lateinit var mStateView: LiveStateView
    protected lateinit var mStreamingProfile: StreamingProfile
    protected lateinit var mWatermarkSetting: WatermarkSetting


    /**
     * Starts as HD and is read by initStreamingProfile during construction, because property
     * initializers run before the constructor body.
     */
    protected var mAVType: AVType = AVType.HD
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view; all
     * mStateView texts from state callbacks are posted here.
     */
    protected var mUiHandler = Handler()

    /**
     * Created on first use, which is the first surface callback that touches it.
     */
    private val mFBO: FBO by lazy { FBO() }
    /**
     * Retry button on the state view: queues a start and shows any thrown exception to the user
     * instead of letting it escape the click.
     */
    private val mStateViewRetryClickListener = View.OnClickListener {
        try {
            startStreaming()
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, context)
        }
    }

    // Runs the streaming commands posted by the public methods on the main looper
    protected var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_START_STREAMING -> {
                    mMediaStreamingManager.startStreaming()
                }
                MSG_STOP_STREAMING -> {
                    mMediaStreamingManager.stopStreaming()
                }
                MSG_SET_ZOOM -> {
                    mMediaStreamingManager.setZoomValue(mCurrentZoom)
                }
                MSG_MUTE -> {
                    // Mute and beauty toggle their flag here, at handling time, so the flag and
                    // the call to the manager always change together.
                    mIsMuteFlag = !mIsMuteFlag
                    mMediaStreamingManager.mute(mIsMuteFlag)
                }
                MSG_FB -> {
                    mIsFBFlag = !mIsFBFlag
                    mMediaStreamingManager.setVideoFilterType(if (mIsFBFlag) CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY else CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE)
                }
            }
        }
    }

    /**
     * Restarts the encoder in the new orientation. It queues a stop and sets
     * isScreenOrientationChangedFlag; the SHUTDOWN state then sees the flag, clears it and queues
     * a fresh start.
     */
    private val mEncodingOrientationSwitcher = Runnable {
        try {
            stopStreaming()
            isScreenOrientationChangedFlag = true
            mStreamingProfile.setEncodingOrientation(if (mIsOrientationLandscape) StreamingProfile.ENCODING_ORIENTATION.LAND else StreamingProfile.ENCODING_ORIENTATION.PORT)
            mMediaStreamingManager.setStreamingProfile(mStreamingProfile)
            mMediaStreamingManager.notifyActivityOrientationChanged()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, e.message)
        }
    }

    /**
     * Every constructor chain ends in prepareViews(), so the settings and the manager exist as
     * soon as the view is built.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        prepareViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        prepareViews()
    }

    /**
     * Inflates with attachToRoot false and then adds the root by hand, so the layout becomes one
     * child of this FrameLayout. The finds must come before initViews, which uses mAspectLayout
     * and mCameraSurfaceView.
     */
    protected fun prepareViews() {
        var rootView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_base_live_push, this, false)

        this.addView(rootView)

        mOverlayView = rootView.findViewById(R.id.v_overlay)
        mFocusLayout = rootView.findViewById(R.id.focus_indicator_rotate_layout)
        mFocusView = rootView.findViewById(R.id.focus_indicator)
        mCameraSurfaceView = rootView.findViewById(R.id.cameraPreview_surfaceView)
        mAspectLayout = rootView.findViewById(R.id.cameraPreview_afl)
        mStateView = rootView.findViewById(R.id.v_state)
        mStateView.setRetryClickListener(mStateViewRetryClickListener)

        initViews()
    }

    /**
     * Order matters: the manager is created first, then each setting object, and the profile last.
     * The open init methods run from the superclass constructor, so a subclass override runs
     * before the subclass's own property initializers.
     */
    protected fun initViews() {
        mAspectLayout.setShowMode(AspectFrameLayout.SHOW_MODE.REAL)
        mCameraSurfaceView.setCameraPreviewFrameListenerListener(this)

        initManager()

        initCameraStreamingSetting()

        initMicrophoneStreamingSetting()

        initWatermarkSetting()

        initStreamingProfile()
    }


    abstract fun getDefaultAVCodecType(): AVCodecType

    /**
     * The codec type comes from the subclass; native logging of the manager is switched on here.
     */
    protected open fun initManager() {
        mMediaStreamingManager = MediaStreamingManager(context, mAspectLayout, mCameraSurfaceView, getDefaultAVCodecType())
        mMediaStreamingManager.setNativeLoggingEnabled(true)
    }

    protected open fun initCameraStreamingSetting() {
        mCurrentCamFacingIndex = Configs.chooseDefaultCameraFacingId()
        mCameraStreamingSetting = PlayerHelper.createDefaultCameraStreamingSetting(mCurrentCamFacingIndex)
    }

    /**
     * Changes the camera used by the next prepare(); it does not switch a running camera, which is
     * what switchCamera does.
     */
    fun setInitCameraFacingId(id: CameraStreamingSetting.CAMERA_FACING_ID) {
        mCurrentCamFacingIndex = id
        mCameraStreamingSetting.setCameraFacingId(id)
    }

    protected open fun initMicrophoneStreamingSetting() {
        mMicrophoneStreamingSetting = PlayerHelper.createDefaultMicrophoneStreamingSetting()
    }

    protected open fun initWatermarkSetting() {
        mWatermarkSetting = PlayerHelper.createDefaultWatermarkSetting(context)
    }

    protected open fun initStreamingProfile() {
        mStreamingProfile = PlayerHelper.createDefaultStreamingProfile(avType = mAVType)
    }

    /**
     * Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape; any other value, such as a sensor or
     * reverse landscape constant, selects portrait encoding. It only edits the profile, so it must
     * run before prepare() to take effect.
     */
    fun setInitStreamingScreenOrientation(orientation: Int) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mIsOrientationLandscape = true
            mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND)
        } else {
            mIsOrientationLandscape = false
            mStreamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
        }
    }

    /**
     * Edits the profile without re-preparing the manager, so it is meant for before prepare(); an
     * equal type does nothing.
     */
    fun setInitAVType(type: AVType) {
        if (mAVType != type) {
            mAVType = type
            var avProfile = PlayerHelper.createAVProfileByAVType(mAVType)
            mStreamingProfile.setAVProfile(avProfile)
        }
    }

    fun getAVType() = mAVType

    /**
     * Live change of quality. The stop is queued first and the start last, both with the same 50
     * ms delay, so they run in that order. The manager is re-prepared with the new profile in
     * between.
     */
    fun setAVType(type: AVType) {
        if (mAVType != type) {
            stopStreaming()
            mAVType = type
            var avProfile = PlayerHelper.createAVProfileByAVType(mAVType)
            mStreamingProfile.setAVProfile(avProfile)
            mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, mWatermarkSetting, mStreamingProfile)
            startStreaming()
        }
    }

    /**
     * Order: the URL goes into the profile before prepare() reads it, and the saved mute state is
     * applied first. The listeners registered here are this view itself, so every callback below
     * only fires after this call.
     */
    fun prepare(pushUrl: String) {
        mStreamingProfile.setPublishUrl(pushUrl)

        mMediaStreamingManager.mute(mIsMuteFlag)

        mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, mWatermarkSetting, mStreamingProfile)
        mMediaStreamingManager.setStreamingStateListener(this)
        mMediaStreamingManager.setSurfaceTextureCallback(this)
        mMediaStreamingManager.setStreamingSessionListener(this)
        mMediaStreamingManager.setStreamStatusCallback(this)
        mMediaStreamingManager.setAudioSourceCallback(this)

        setFocusAreaIndicator()
    }

    /**
     * Replaces the profile object itself; later setInit* and orientation calls edit this new
     * instance.
     */
    fun setStreamingProfile(profile: StreamingProfile) {
        mStreamingProfile = profile
        mMediaStreamingManager.setStreamingProfile(mStreamingProfile)
    }

    protected fun setStreamingFlag(isStreaming: Boolean) {
        mIsStreamingFlag = isStreaming
    }


    /**
     * The transform matrix is not used; the texture id from mFBO.drawFrame is returned to the
     * manager as the frame to encode.
     */
    override fun onDrawFrame(texId: Int, texWidth: Int, texHeight: Int, transformMatrix: FloatArray): Int {
        printDebug("onDrawFrame", TAG)
        return mFBO.drawFrame(texId, texWidth, texHeight)
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        Log.i(TAG, "onSurfaceChanged width:${width},height:${height}")
        mFBO.updateSurfaceSize(width, height)
    }

    /**
     * The surface callbacks set up, resize and release mFBO in step with the GL surface.
     */
    override fun onSurfaceCreated() {
        Log.i(TAG, "onSurfaceCreated")
        mFBO.initialize(context)
    }

    override fun onSurfaceDestroyed() {
        Log.i(TAG, "onSurfaceDestroyed")
        mFBO.release()
    }

    /**
     * Restarts directly on the manager, not through mHandler, and reports the manager's result.
     */
    override fun onRestartStreamingHandled(err: Int): Boolean {
        printDebug("onRestartStreamingHandled(err=$err)", TAG)
        Log.i(TAG, "onRestartStreamingHandled")
        return mMediaStreamingManager.startStreaming()
    }

    /**
     * Takes the first size in list order whose height is at least 480. For heights [240, 480, 720]
     * it returns the 480 entry. A null list, or one with no size that tall, yields null.
     */
    override fun onPreviewSizeSelected(list: List<Camera.Size>?): Camera.Size? {
        printDebug("onPreviewSizeSelected", TAG)
        var result: Camera.Size? = null

        if (list != null) {
            for (size in list) {
                if (size.height >= 480) {
                    result = size
                    break
                }
            }
        }
        return result
    }

    /**
     * Switches the manager to the SW_VIDEO_CODEC encoding type, starts again and reports the
     * failure as handled.
     */
    override fun onRecordAudioFailedHandled(err: Int): Boolean {
        mMediaStreamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC)
        mMediaStreamingManager.startStreaming()
        return true
    }


    /**
     * Returns true only when ready. A missing event taps at (0, 0).
     */
    override fun onCameraPreviewFrameSingleTapUp(e: MotionEvent?): Boolean {
        var result = false
        if (mIsReady) {

            setFocusAreaIndicator()

            mMediaStreamingManager.doSingleTapUp(e?.x?.toInt().orDefault(0), e?.y?.toInt().orDefault(0))
            result = true
        }
        return result
    }

    /**
     * Scales the pinch factor to a zoom step and clamps it to 0..mMaxZoom. With mMaxZoom 10, a
     * factor of 0.55 gives 5, 1.3 gives 13 then 10, and -0.2 gives 0. Only the first change in a
     * window queues a message and returns true; later ones just update mCurrentZoom.
     */
    override fun onCameraPreviewFrameZoomValueChanged(factor: Float): Boolean {
        var result = false
        if (mIsReady) {
            if (mMediaStreamingManager.isZoomSupported()) {
                mCurrentZoom = (mMaxZoom * factor).toInt()
                mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom)
                mCurrentZoom = Math.max(0, mCurrentZoom)

                Log.d(TAG, "zoom ongoing, scale: " + mCurrentZoom + ",factor:" + factor + ",maxZoom:" + mMaxZoom)

                if (!mHandler.hasMessages(MSG_SET_ZOOM)) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ZOOM), ZOOM_MINIMUM_WAIT_MILLIS.toLong())
                    result = true
                }
            }
        }
        return result
    }

    override fun onStateChanged(streamingState: StreamingState, extra: Any?) {
        printDebug("streamingState = $streamingState extra=$extra", TAG)
        when (streamingState) {

            // Each user-facing state posts its state-view update to mUiHandler rather than
            // touching the view here.
            StreamingState.PREPARING -> {
                mUiHandler.post(object : Runnable {
                    override fun run() {
                        mStateView.showContentWithLoading("正在连接，请稍后...")
                    }
                })
            }

            StreamingState.READY -> {
                mIsReady = true
                // The maximum is cached here so zoom gestures can scale against it.
                mMaxZoom = mMediaStreamingManager.getMaxZoom()
                // start streaming when READY
                startStreaming()
            }

            StreamingState.CONNECTING -> {

                mUiHandler.post(object : Runnable {
                    override fun run() {
                        mStateView.showContentWithLoading("连接成功,准备直播.")
                    }
                })
            }

            StreamingState.STREAMING -> {
                setStreamingFlag(true)
                mUiHandler.post(object : Runnable {
                    override fun run() {
                        mStateView.hide()
                    }
                })
            }

            // The SHUTDOWN branch is the second half of the orientation switch described on
            // mEncodingOrientationSwitcher; a SHUTDOWN without the flag just clears the streaming
            // flag.
            StreamingState.SHUTDOWN -> {
                setStreamingFlag(false)
                if (isScreenOrientationChangedFlag) {
                    isScreenOrientationChangedFlag = false
                    startStreaming()
                }
            }

            // IOERROR and DISCONNECTED offer the retry button, which queues a new start through
            // mStateViewRetryClickListener.
            StreamingState.IOERROR -> {
                mUiHandler.post(object : Runnable {
                    override fun run() {
                        mStateView.showContentWithRetry("直播连接失败,请检查网络或服务器")
                    }
                })
            }
            
            StreamingState.DISCONNECTED -> {
                mUiHandler.post(object : Runnable {
                    override fun run() {
                        mStateView.showContentWithRetry("直播未连接")
                    }
                })
            }


            StreamingState.AUDIO_RECORDING_FAIL -> {
            }

            StreamingState.OPEN_CAMERA_FAIL -> {
                mUiHandler.post(object : Runnable {
                    override fun run() {
                        mStateView.showContentWithRetry("打开摄像头失败,请检查是否允许使用摄像头." + "\n" + "Open Camera Fail. id:" + extra)
                    }
                })
            }

            StreamingState.UNKNOWN -> {
                mUiHandler.post(object : Runnable {
                    override fun run() {
                        mStateView.showContentWithRetry("未知情况,退出或重试.")
                    }
                })
            }

            // The URL errors use showOnlyContent, so no retry is offered for them.
            StreamingState.INVALID_STREAMING_URL -> {
                mUiHandler.post(object : Runnable {
                    override fun run() {
                        mStateView.showOnlyContent("不可用的资源\n" + "Invalid streaming remoteUrl:" + extra + "\"")
                    }
                })
            }
            StreamingState.UNAUTHORIZED_STREAMING_URL -> {
                mUiHandler.post(object : Runnable {
                    override fun run() {
                        mStateView.showOnlyContent("Unauthorized streaming remoteUrl:" + extra)
                    }
                })
            }

            // extra is cast only when not null; the cast assumes the camera id arrives as an Int.
            StreamingState.CAMERA_SWITCHED -> {
                if (extra != null) {
                    Log.i(TAG, "current camera id:" + (extra as Int))
                }
                Log.i(TAG, "camera switched")
            }

            StreamingState.TORCH_INFO -> {
                if (extra != null) {
                    val isSupportedTorch = extra as Boolean
                    Log.i(TAG, "isSupportedTorch=" + isSupportedTorch)
                }
            }

            StreamingState.SENDING_BUFFER_EMPTY, StreamingState.SENDING_BUFFER_FULL -> {

            }
            else -> {
                mStateView.hide()
            }
        }
    }

    override fun notifyStreamStatusChanged(streamStatus: StreamingProfile.StreamStatus) {
        printDebug("notifyStreamStatusChanged(streamStatus = $streamStatus)", TAG)
    }


    override fun onAudioSourceAvailable(byteBuffer: ByteBuffer, i: Int, l: Long, b: Boolean) {
        printDebug("onAudioSourceAvailable(byteBuffer = $byteBuffer i\uff1d$i l=$l b=$b)", TAG)
    }

    protected fun setFocusAreaIndicator() {
        mMediaStreamingManager.setFocusAreaIndicator(mFocusLayout, mFocusView)
    }

    fun onResume() {
        mMediaStreamingManager.resume()
    }

    /**
     * Clears readiness so taps and zoom are ignored until the next READY. It also drops every
     * queued start, stop, zoom, mute and filter message before pausing the manager.
     */
    fun onPause() {
        mIsReady = false
        setStreamingFlag(false)
        mHandler.removeCallbacksAndMessages(null)
        mMediaStreamingManager.pause()
    }

    /**
     * Clears both handlers before destroying the manager, so no queued message or post reaches it
     * afterwards.
     */
    fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        mUiHandler.removeCallbacksAndMessages(null)
        mMediaStreamingManager.destroy()
    }

    val isStreaming get() = mIsStreamingFlag

    val isMute get() = mIsMuteFlag

    /**
     * Removes any pending start first, so several calls within 50 ms collapse into one start. A
     * pending stop is left in the queue.
     */
    fun startStreaming() {
        mHandler.removeMessages(MSG_START_STREAMING)
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_START_STREAMING), 50)
    }


    fun stopStreaming() {
        mHandler.removeMessages(MSG_STOP_STREAMING)
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_STOP_STREAMING), 50)
    }

    /**
     * The torch flag keeps repeated on or off calls from reaching the manager twice.
     */
    fun turnLightOn() {
        if (!mIsTorchOnFlag) {
            mIsTorchOnFlag = true
            mMediaStreamingManager.turnLightOn()
        }
    }

    fun turnLightOff() {
        if (mIsTorchOnFlag) {
            mIsTorchOnFlag = false
            mMediaStreamingManager.turnLightOff()
        }
    }

    /**
     * Flips mCurrentCamFacingIndex between back and front, with any value other than back going to
     * back. It then asks the manager to switch to that camera and returns the manager's answer.
     */
    fun switchCamera(): Boolean {
        if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK) {
            mCurrentCamFacingIndex = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
        } else {
            mCurrentCamFacingIndex = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
        }

        return mMediaStreamingManager.switchCamera(mCurrentCamFacingIndex)
    }

    val currentCameraFacingId get() = mCurrentCamFacingIndex

    /**
     * A toggle already waiting in the queue makes a second tap a no-op, so two quick taps do not
     * cancel each other before either is handled. The same rule applies to switchFB.
     */
    fun switchMute() {
        if (!mHandler.hasMessages(MSG_MUTE)) {
            mHandler.sendEmptyMessage(MSG_MUTE)
        }
    }

    fun switchFB() {
        if (!mHandler.hasMessages(MSG_FB)) {
            mHandler.sendEmptyMessage(MSG_FB)
        }
    }

    /**
     * Stores the new orientation and replaces any pending switch, so a burst of changes runs the
     * switcher only once, using the last orientation stored.
     */
    fun setScreenOrientation(isLandscape: Boolean) {
        mIsOrientationLandscape = isLandscape
        mUiHandler.removeCallbacks(mEncodingOrientationSwitcher)
        mUiHandler.post(mEncodingOrientationSwitcher)
    }

}
