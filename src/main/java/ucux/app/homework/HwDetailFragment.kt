package ucux.app.homework

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import easy.kotlin.orDefault
import easy.skin.SkinManager

import ms.widget.CacheViewFragment

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.v4.index.SimpleDivider
import ucux.entity.homework.Homework
import ucux.entity.homework.HomeworkPage
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

/**
 * A simple [Fragment] subclass.
 * Use the [HwDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HwDetailFragment : CacheViewFragment(), HomeworkMvpView {

    var loadingDialog: Dialog? = null

    /**
     * The passed message is ignored and a fixed text is always shown; any earlier loading dialog
     * is hidden first so only one stays open.
     */
    override fun showLoading(message: String?) {
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = AppUtil.showLoading(context, "作业加载中...")
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
    }

    override fun showError(message: String?) {
        AppUtil.showExceptionMsg(activity as Context, message)
    }

    override fun context(): Context {
        return context
    }

    var taskId = 0L

    val presenter: HomeworkPresenter by lazy {
        HomeworkPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached here and detached in onDestroy, so presenter callbacks only reach this fragment
        // while it exists.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_homework_detail, container, false)
    }

    override fun initViews(view: View?) {
        // A missing argument gives taskId 0, which is still sent to the presenter.
        taskId = arguments?.getLong(ARG_TASK_ID).orDefault(0)
        presenter.getHomeworkDetail(taskId = taskId)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dr = ResourcesCompat.getDrawable(resources, R.drawable.down_arrow_gray, null)!!
        // setCompoundDrawables draws nothing unless bounds are set, so they are set to the
        // intrinsic size here.
        dr.setBounds(0, 0, dr.intrinsicWidth, dr.intrinsicHeight)
        navMore.setCompoundDrawables(null, null, dr, null)
        // The label starts at the first menu entry and is replaced with the chosen entry on each
        // pick.
        navMore.text = popArray[0]
        navMore.setOnClickListener {
            showPopupWindow()
        }
        // Starts in action mode so the edit layout and prompt are hidden until "find error" is
        // pressed.
        setActionMode()
        this.view.findViewById<Button>(R.id.btnReject).setOnClickListener {
            showRefuseDialog()
        }

        this.view.findViewById<Button>(R.id.btnAccept).setOnClickListener {
            showConfirmDialog()
        }

        this.view.findViewById<Button>(R.id.btnFindError).setOnClickListener {
            setEditMode()
        }

        this.view.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            setActionMode()
        }

        this.view.findViewById<Button>(R.id.btnSend).setOnClickListener {
            // The right marks turned into complaints, on every page; type 1 complains about the grading
            val ids = childFragmentManager.fragments.filterIsInstance<HwPageFragment>().flatMap { it.changedPointIds() }
            if (ids.isNotEmpty()) {
                presenter.complaintHomework(1, ids.joinToString(","), taskId)
                setActionMode()
            }
        }
    }

    private fun showRefuseDialog() {
        HwRefuseDialog().setConfirmClickListener { _, comment ->
            presenter.refuseHomework(taskId, comment)
        }.show(fragmentManager, "refuse")
    }

    private fun showAdoptDialog() {
        HwScoreDialog().setConfirmClickListener { _, rating, comment, vote ->
            presenter.adoptHomework(taskId, rating, comment, vote)
        }.show(fragmentManager, "score")
    }

    private fun setActionMode() {
        view.findViewById<LinearLayout>(R.id.actionLayout).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.editLayout).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.tvEditPrompt).visibility = View.GONE
        // Only the visible page is restored, matching setEditMode, which enables complaints only
        // on that page.
        childFragmentManager.fragments?.forEach { fragment ->
            if (fragment is HwPageFragment && fragment.isVisible && fragment.userVisibleHint) {
                fragment.restore()
            }
        }
    }

    private fun setEditMode() {
        view.findViewById<LinearLayout>(R.id.editLayout).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.actionLayout).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.tvEditPrompt).visibility = View.VISIBLE
        childFragmentManager.fragments?.forEach { fragment ->
            if (fragment is HwPageFragment && fragment.isVisible && fragment.userVisibleHint) {
                fragment.enableComplaint()
            }
        }
    }

    private var popupWindow: PopupWindow? = null

    private fun showPopupWindow() {
        if (popupWindow == null) {
            val view = View.inflate(context, R.layout.homework_pop_menu, null)
            val recycler = view.findViewById(R.id.recycler) as RecyclerView
            recycler.layoutManager = LinearLayoutManager(context)
            val itemAdapter = ItemAdapter(context)
            itemAdapter.refreshList(popArray)
            recycler.addItemDecoration(SimpleDivider(context, android.R.color.white, 1F).hideLastDivider())
            recycler.adapter = itemAdapter
            itemAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                    navMore.text = itemAdapter.getItem(position)
                    // Positions follow the order of popArray; reordering that list changes which
                    // action each entry runs.
                    when (position) {
                        0 -> showAllMark()
                        1 -> hideAllMark()
                        2 -> showErrorMark()
                    }
                    popupWindow?.dismiss()
                }
            })
            // Created once and reused on later clicks; the focusable flag lets the back key and
            // outside taps dismiss it instead of passing them to the screen below.
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            // A transparent background is set because on older platform versions a PopupWindow
            // without a background does not dismiss on outside touch.
            popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
            popupWindow!!.isTouchable = true
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.contentView.isFocusableInTouchMode = true
            popupWindow!!.contentView.isFocusable = true
        }
        popupWindow!!.showAsDropDown(navMore)
    }

    private fun showErrorMark() {
        // Only the visible page switches to error-only marks.
        childFragmentManager.fragments?.forEach { fragment ->
            if (fragment is HwPageFragment && fragment.isVisible && fragment.userVisibleHint) {
                fragment.showErrorMark()
            }
        }
    }

    private fun hideAllMark() {
        childFragmentManager.fragments?.forEach { fragment ->
            if (fragment is HwPageFragment) {
                fragment.hideAllMark()
            }
        }
    }

    private fun showAllMark() {
        // Applied to every page fragment the pager still holds, not only the visible one, so pages
        // swiped to later show the same mark state.
        childFragmentManager.fragments?.forEach { fragment ->
            if (fragment is HwPageFragment) {
                fragment.showAllMark()
            }
        }
    }

    /**
     * Assumes the host activity is HwDetailActivity; any other host makes this cast throw.
     */
    val navMore: TextView
        get() {
            return (activity as HwDetailActivity).getNavMoreView()
        }

    // Popup menu entries; the index decides which marks are shown
    private val popArray = arrayListOf<String>("显示批注", "隐藏批注", "只看错题")

    class ItemAdapter(var context: Context) : BaseRecyclerAdapter<String, ItemAdapter.Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
            val view = LayoutInflater.from(context).inflate(R.layout.homework_pop_menu_item, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.bindValue(data[position])
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val itemText: TextView = itemView.findViewById(R.id.item) as TextView

            fun bindValue(s: String) {
                itemText.text = s
            }

            init {
                val color = SkinManager.getInstance().resourceManager.getColorStateList(R.color.skin_primary_dark_to_bright_pressed)
                val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.slt_deep_theme_to_theme_blue, null)
                if (drawable != null) {
                    // mutate() keeps the tint on this copy so other users of the same drawable
                    // resource are not recolored; wrap() lets the tint list apply on older API
                    // levels.
                    var itemBackground = drawable.mutate()
                    itemBackground = DrawableCompat.wrap(itemBackground)
                    DrawableCompat.setTintList(itemBackground, color)
                    // setBackground exists only from Jelly Bean; older versions need the
                    // deprecated setter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        itemView.background = itemBackground
                    } else {
                        itemView.setBackgroundDrawable(itemBackground)
                    }
                }
            }
        }
    }

    private fun showConfirmDialog() {
        // The prompt is dismissed before the score dialog opens, so the two never stack.
        AppUtil.showPromptMsg(context, "亲", TEXT_BEFORE_ACCEPT, "取消", "采纳", SweetAlertDialog.OnSweetClickListener { sweetAlertDialog ->
            sweetAlertDialog.dismiss()
            showAdoptDialog()
        })
    }

    override fun renderHomework(homework: Homework?) {
        // A null homework leaves the current pager content unchanged.
        if (homework != null) {
            val pager = view.findViewById<ViewPager>(R.id.viewPager)
            // The pager's fragments live in childFragmentManager, which is what the mark and mode
            // loops iterate over.
            pager.adapter = MultiPagerAdapter(childFragmentManager, homework.pagelist)
        }
    }

    inner class MultiPagerAdapter(fm: FragmentManager, var pagelist: List<HomeworkPage>?) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            // Reports zero pages when pagelist is null, so getItem and its non-null assertion are
            // never called in that case.
            return pagelist?.size.orDefault(0)
        }

        override fun getItem(position: Int): Fragment {
            return HwPageFragment.newInstance(taskId, pagelist!![position])
        }
    }

    val TEXT_BEFORE_ACCEPT = "采纳之后不能再追问，请先确定完全懂了之后再采纳哦！"

    companion object {
        const val ARG_TASK_ID = "task_id"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment HwDetailFragment.
         */
        fun newInstance(taskId: Long): HwDetailFragment {
            val fragment = HwDetailFragment()
            // The id goes into arguments so it survives fragment recreation, where initViews reads
            // it back.
            val args = Bundle().apply {
                putLong(ARG_TASK_ID, taskId)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
