/*
 * Image view that shows an AD thumbnail and reports the ad through ADResponseManager. setADData
 * loads the image and then calls attachADData. That call stores the AD and reports it at once,
 * unless the view is flagged as inside a ViewPager. Clicks go to handleADClick, and its result
 * reaches the optional click callback. Touch events for ads with a clickUrl pass through an
 * AdTouchHandler that is created anew for each gesture.
 */
package ucux.frame.manager.ad

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import ucux.entity.common.AD
import ucux.frame.R
import ucux.frame.app.printDebug
import ucux.frame.app.showExceptionMsg
import ucux.frame.manager.imageloader.ImageLoader

class ADImageView :ImageView,View.OnClickListener{

    constructor(context: Context?) : super(context){
        setOnClickListener(this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        setOnClickListener(this)
    }

    private var mIsAttachToViewPager: Boolean = false

    private var mADTouchHandler: AdTouchHandler? = null

    /**
     * Set this before setADData or attachADData, because that call reads the flag to decide
     * whether to report the AD immediately.
     */
    fun setIsAttachToViewPager(isAttachToViewPager: Boolean) {
       mIsAttachToViewPager = isAttachToViewPager
    }

    var mData: AD? = null
    fun setADData(data: AD?, ph: Int = R.drawable.ph_img_loading){
        // A null AD or an empty Thumb skips image loading and leaves the current drawable in
        // place, but the data is still attached and reported.
        if (!data?.Thumb.isNullOrEmpty()){
            ImageLoader.load(this, ph, data?.Thumb!!)
        }
        attachADData(data)
    }

    fun attachADData(data: AD?) {
        this.mData = data
        if (!mIsAttachToViewPager){
            ADResponseManager.tryResponseView(data)
        }
    }

    fun detachADData(){
        this.mData = null
    }

    /**
     * isClicked stays false when no AD is attached, and the callback is still invoked. Exceptions
     * are shown to the user rather than rethrown.
     */
    override fun onClick(v: View?) {
        try {
            var isClicked = false
            mData?.let {
                isClicked = ADResponseManager.handleADClick(context, it)
            }
            mClickCallback?.invoke(isClicked)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(context)
        }
    }

    private var mClickCallback: ((isClicked:Boolean) -> Unit)? = null
    fun setOnClickCallback(callback: (isClicked:Boolean)-> Unit) {
        mClickCallback = callback
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        printDebug("onTouchEvent event?.action=${event?.action}",TAG)
        // Ads without a clickUrl get default touch handling only. Each ACTION_DOWN replaces the
        // handler, and UP and CANCEL feed that gesture's handler. CANCEL also clears it, while UP
        // keeps it until the next DOWN. Move events are not forwarded. super always receives the
        // event, so the click listener still fires.
        if (mData?.clickUrl.isNullOrEmpty() || mData == null) return super.onTouchEvent(event)
        if (event?.action == MotionEvent.ACTION_DOWN) {
            mADTouchHandler = AdTouchHandler(mData!!)
            mADTouchHandler?.handleTouch(event)
        }else if (event?.action == MotionEvent.ACTION_UP) {
            this.mADTouchHandler?.handleTouch(event)
        }else if (event?.action == MotionEvent.ACTION_CANCEL) {
            this.mADTouchHandler?.handleTouch(event)
            this.mADTouchHandler = null
        }
        return super.onTouchEvent(event)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    override fun onWindowSystemUiVisibilityChanged(visible: Int) {
        super.onWindowSystemUiVisibilityChanged(visible)
    }

    override fun onAttachedToWindow() {
        printDebug("onAttachedToWindow",TAG)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        printDebug("onDetachedFromWindow",TAG)
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        printDebug("changedView = ${changedView?.javaClass} visibility=$visibility",TAG)
        super.onVisibilityChanged(changedView, visibility)
    }

    companion object {
        const val TAG = "ADImageView"
    }


}
