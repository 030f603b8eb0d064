/*
 * Shows one homework page picture with its marks and lets the user flag marks as complaints or
 * open coaching for a checkpoint. newInstance packs the page and the task id into the arguments,
 * and initViews reads them back. initViews then loads the page image and, once it arrives, sets
 * the layout's aspect ratio and places the marks. What a mark click does depends on currentState,
 * which enableComplaint and restore switch. changedPointIds later collects the checkpoint ids of
 * the marks left in complaint form.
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
import ucux.entity.homework.HomeworkPage
import ucux.entity.homework.Mark
import ucux.frame.manager.imageloader.ImageLoader

class HwPageFragment : CacheViewFragment() {
    private var taskId = -1L
    private var currentState = STATE_READ
    private lateinit var homeworkPage: HomeworkPage

    companion object {
        const val ARG_HOMEWORK_PAGE = "homework_page"
        const val ARG_TASK_ID = "task_id"
        private const val STATE_COMPLAINT = 1
        private const val STATE_READ = 0

        fun newInstance(taskId: Long, homeworkPage: HomeworkPage): HwPageFragment {
            val args = Bundle()
            val fragment = HwPageFragment()
            args.putParcelable(ARG_HOMEWORK_PAGE, homeworkPage)
            args.putLong(ARG_TASK_ID, taskId)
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
        homeworkPage = arguments.getParcelable(ARG_HOMEWORK_PAGE)
        // If the task id is missing, taskId stays -1, and that value is passed on to
        // HwCoachActivity.
        taskId = arguments.getLong(ARG_TASK_ID, -1L)

        //加载图片和标记
        ImageLoader.load(context, homeworkPage.imgurl, object : ImageLoader.DrawableListener {
            override fun onDrawableLoaded(drawable: Drawable?) {
                image.setImageDrawable(drawable)
                val imageWidth = drawable?.intrinsicWidth.orDefault(1)
                val imageHeight = drawable?.intrinsicHeight.orDefault(1)
                // For example, a 1000 by 1400 page gives a ratio of about 0.71, and a null
                // drawable gives 1.
                centerLayout.setAspectRatio(imageWidth.toFloat() / imageHeight)
                val marks = homeworkPage.convertToMarkList()
                markViewContainer.setMarks(marks)
            }
        })

        markViewContainer.setOnMarkClickListener(object: MarkViewContainer.OnMarkClickListener {
            override fun onMarkClick(markView: MarkView) {
                // Only type 0 marks toggle, and only in complaint state: the first click turns the
                // mark into a complaint and the second click restores it. Because type 3 is tested
                // in an else-if, a type 3 mark opens coaching in either state, while a type 0 mark
                // in read state does nothing.
                if (currentState == STATE_COMPLAINT && markView.type == 0) {
                    if (markView.isChanged) {
                        markView.restore()
                    } else {
                        markView.changeToComplainType()
                    }
                } else if (markView.type == 3) {
                    // This relies on the mark's tag holding a Mark whose data is a
                    // HomeworkPage.Checkpoint. Its pointid, together with this page's taskId, is
                    // passed to HwCoachActivity.
                    val checkpoint = (markView.tag as Mark).data as HomeworkPage.Checkpoint
                    startActivity(HwCoachActivity.newIntent(context, taskId, checkpoint.pointid))
                }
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

    fun enableComplaint() {
        currentState = STATE_COMPLAINT
    }

    fun restore() {
        currentState = STATE_READ
    }

    /** The checkpoints whose marks were turned into complaints. */
    fun changedPointIds(): List<Long> {
        // Returns an empty list before the view exists. Otherwise every child of the container is
        // cast to MarkView and its tag to a Mark carrying a Checkpoint, so the container must hold
        // only such mark views.
        val container = view?.findViewById<MarkViewContainer>(R.id.markViewContainer) ?: return emptyList()
        return (0 until container.childCount).map { container.getChildAt(it) as MarkView }.filter { it.isChanged }
                .map { ((it.tag as Mark).data as HomeworkPage.Checkpoint).pointid }
    }
}
