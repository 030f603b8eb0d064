/*
 * Lays out mark views at positions stored as fractions of the container's size, and lets the user
 * place new marks by tapping. Each child view carries its Mark as its tag, and onLayout reads that
 * tag to centre the child on its point. A tap while manual marking is enabled creates a
 * provisional mark of type Integer.MAX_VALUE, held in unKnownTypeView. The next addMark with a
 * real type takes over its coordinates and replaces it. MarkCallback reports these two steps, and
 * OnMarkClickListener reports taps on marks.
 */
package ucux.app.homework

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import ucux.entity.homework.Mark

/**
 * @description 按比例坐标摆放涂鸦标记的容器
 */
class MarkViewContainer : ViewGroup {
    /**
     * Holds only the list passed to setMarks; marks added later through addMark are not appended
     * here.
     */
    private val mMarks = ArrayList<Mark>()

    /**
     * The single provisional mark view waiting for a real type, or null when none is pending.
     */
    private var unKnownTypeView: View? = null

    private var markManualEnable = false


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0..(childCount - 1)) {
            val currentView = getChildAt(i)
            // Every child must have a Mark as its tag; any other tag makes this cast throw.
            val mark = currentView.tag as Mark
            // Centres the child on the fractional point: in a 1000x800 container, coordinateX 0.25
            // with a 40 px wide child gives left 250 - 20 = 230, and coordinateY 0.5 with a 40 px
            // tall child gives top 400 - 20 = 380.
            val left = (mark.coordinateX * measuredWidth - currentView.measuredWidth / 2).toInt()
            val top = (mark.coordinateY * measuredHeight - currentView.measuredHeight / 2).toInt()
            val right = left + currentView.measuredWidth
            val bottom = top + currentView.measuredHeight
            currentView.layout(left, top, right, bottom)
        }
    }

    private fun filterType(types: Array<Int>) {
        val ts = types.toSet()
        for (i in 0..(childCount - 1)) {
            val markView = getChildAt(i)
            val mark = getChildAt(i).tag as Mark
            markView.visibility = if (ts.contains(mark.type)) View.VISIBLE else View.INVISIBLE
        }
    }

    fun setMarks(marks: List<Mark>?) {
        mMarks.clear()
        removeAllViews()
        unKnownTypeView = null
        if (marks != null) {
            mMarks.addAll(marks)
        }
        // A null list leaves the container empty.
        mMarks.forEach { addMark(it) }
    }

    fun addMark(mark: Mark) {
        // A second provisional tap while one is pending only moves the existing view by swapping
        // its tag, so no new view is added and no callback fires.
        if (mark.type == Integer.MAX_VALUE && unKnownTypeView != null) {
            unKnownTypeView?.tag = mark
            requestLayout()
        } else {
            val markView = MarkView(context, mark.type)
            if (mark.type == Integer.MAX_VALUE) {
                markView.tag = mark
                addView(markView)
                unKnownTypeView = markView
                markCallback?.onAddMarkPrepared()
            } else {
                if (unKnownTypeView != null) {
                    // The typed mark inherits the provisional point, so the user's tap decides
                    // where the typed mark appears.
                    mark.coordinateX = (unKnownTypeView?.tag as Mark).coordinateX
                    mark.coordinateY = (unKnownTypeView?.tag as Mark).coordinateY
                    removeView(unKnownTypeView)
                    unKnownTypeView = null
                }
                markView.tag = mark
                addView(markView)
                markCallback?.onAddMarkCompleted(mark)
            }
            markView.setOnClickListener { v -> markClickListener?.onMarkClick(markView) }
        }
    }

    fun enableMarkManual() {
        this.markManualEnable = true
    }

    fun disableMarkManual() {
        this.markManualEnable = false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (markManualEnable && event?.action == MotionEvent.ACTION_DOWN) {
            // Consuming ACTION_DOWN is what lets this view receive the following ACTION_UP.
            true
        } else if (markManualEnable && event?.action == MotionEvent.ACTION_UP) {
            val mark = Mark(Integer.MAX_VALUE)
            // Stores the tap as a fraction of the view size, so x 300 on a 1200 px wide view gives
            // 0.25, which onLayout scales back to pixels.
            mark.coordinateX = event!!.x.toDouble() / width
            mark.coordinateY = event.y.toDouble() / height
            addMark(mark)
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    private var markCallback: MarkCallback? = null

    fun setMarkCallBack(markCallback: MarkCallback) {
        this.markCallback = markCallback
    }

    interface MarkCallback {
        fun onAddMarkPrepared()

        fun onAddMarkCompleted(mark: Mark)
    }

    private var markClickListener: OnMarkClickListener? = null
    fun setOnMarkClickListener(markClickListener: OnMarkClickListener) {
        this.markClickListener = markClickListener
    }

    interface OnMarkClickListener {
        fun onMarkClick(view: MarkView)
    }

    /**
     * 显示错误类型涂鸦
     */
    fun showErrorMark() {
        filterType(arrayOf(3, 4, 5))
    }

    /**
     * 隐藏显示的涂鸦
     */
    fun hideAllMark() {
        for (i in 0..(childCount - 1)) {
            getChildAt(i).visibility = View.INVISIBLE
        }
    }

    /**
     * 显示所有的涂鸦
     */
    fun showAllMark() {
        for (i in 0..(childCount - 1)) {
            getChildAt(i).visibility = View.VISIBLE
        }
    }
}
