/*
 * Shows one explanation picture with marks drawn over it, using the ExplainDetail that newInstance
 * puts in the arguments Bundle. initViews reads that detail back and loads picinfos.imgurl through
 * ImageLoader. Only when the drawable arrives does it size the CenterLayout to the picture's
 * proportions and then give the converted marks to the MarkViewContainer. On each call, the public
 * show and hide methods look that container up again in the fragment's view and forward the call
 * to it. enableAsk and restore switch currentState between STATE_ASK and STATE_READ.
 */
package ucux.app.homework

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import easy.kotlin.orDefault
import ms.widget.CacheViewFragment
import self.lucio.component.ui.widgets.CenterLayout
import ucux.app.R
import ucux.entity.homework.ExplainDetail
import ucux.frame.manager.imageloader.ImageLoader

class HwExplainFragment : CacheViewFragment() {
    private var currentState = STATE_READ
    private lateinit var explainDetail: ExplainDetail

    companion object {
        const val ARG_EXPLAIN_DETAIL = "explain_detail"
        private const val STATE_ASK = 1
        private const val STATE_READ = 0

        /**
         * The detail travels as a Parcelable in the arguments Bundle under ARG_EXPLAIN_DETAIL, and
         * initViews reads it back from there.
         */
        fun newInstance(detail: ExplainDetail): HwExplainFragment {
            val args = Bundle()
            val fragment = HwExplainFragment()
            args.putParcelable(ARG_EXPLAIN_DETAIL, detail)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_homework_page, container, false)
    }

    override fun initViews(view: View) {
        val image = view.findViewById(easy.R.id.image) as ImageView
        val centerLayout = view.findViewById(R.id.centerLayout) as CenterLayout
        val markViewContainer = view.findViewById(R.id.markViewContainer) as MarkViewContainer
        explainDetail = arguments.getParcelable(ARG_EXPLAIN_DETAIL)

        //加载图片和标记
        ImageLoader.load(context, explainDetail.picinfos.imgurl, object : ImageLoader.DrawableListener {
            override fun onDrawableLoaded(drawable: Drawable?) {
                image.setImageDrawable(drawable)
                // The layout ratio is width divided by height. For example, a 1200 by 800 picture
                // gives 1.5, and a null drawable makes both sides 1, which gives a square layout.
                val imageWidth = drawable?.intrinsicWidth.orDefault(1)
                val imageHeight = drawable?.intrinsicHeight.orDefault(1)
                centerLayout.setAspectRatio(imageWidth.toFloat() / imageHeight)
                val marks = explainDetail.convertToMarkList()
                // The marks are placed only after the aspect ratio has been set on the layout.
                markViewContainer.setMarks(marks)
            }
        })

        markViewContainer.setOnMarkClickListener(object: MarkViewContainer.OnMarkClickListener {
            override fun onMarkClick(markView: MarkView) {
            }
        })
    }

    fun showErrorMark() {
        view.findViewById<MarkViewContainer>(R.id.markViewContainer)?.showErrorMark()
    }

    fun hideAllMark() {
        view.findViewById<MarkViewContainer>(R.id.markViewContainer)?.hideAllMark()
    }

    fun showAllMark() {
        view.findViewById<MarkViewContainer>(R.id.markViewContainer)?.showAllMark()
    }

    fun enableAsk() {
        currentState = STATE_ASK
    }

    fun restore() {
        currentState = STATE_READ
    }
}
