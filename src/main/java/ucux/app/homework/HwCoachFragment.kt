/*
 * Shows the teaching-aid view for one task point. It reads pointId and taskId from its arguments
 * and asks the presenter for that point's explanation list. The ExplainDetail that comes back goes
 * into a one-page ViewPager that holds an HwExplainFragment. The presenter is attached in
 * onCreate, detached in onDestroy, and reports back through the HomeworkMvpView callbacks below. A
 * drop-down on the host activity's nav-more text changes how annotations are shown by calling the
 * matching method on every HwExplainFragment child. The feedback and ask buttons use the same ids
 * and the loaded detail.
 */
package ucux.app.homework

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import easy.kotlin.orDefault

import ms.widget.CacheViewFragment

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.v4.index.SimpleDivider
import ucux.entity.homework.ExplainDetail
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

/**
 * 教辅
 */
class HwCoachFragment : CacheViewFragment(), HomeworkMvpView {

    companion object {
        const val ARG_POINT_ID = "pointId"
        const val ARG_TASK_ID = "taskId"

        /**
         * Both ids go into the arguments bundle so they survive fragment re-creation, and
         * initViews reads them back from there.
         */
        fun newInstance(taskId: Long, pointId: Long): HwCoachFragment {
            return HwCoachFragment().apply {
                arguments = Bundle().also {
                    it.putLong(ARG_POINT_ID, pointId)
                    it.putLong(ARG_TASK_ID, taskId)
                }
            }
        }
    }

    /**
     * Created on first use; onCreate attaches this fragment as the presenter's view and onDestroy
     * detaches it.
     */
    internal val presenter: HomeworkPresenter by lazy { HomeworkPresenter() }
    /**
     * Stays null until renderExplainDetail receives a non-null detail, so the ask button does
     * nothing before then.
     */
    private var explainDetail: ExplainDetail? = null
    /**
     * Built by the first showPopupWindow call and reused after that.
     */
    private var popupWindow: PopupWindow? = null
    private var loadingDialog: Dialog? = null
    internal var pointId: Long = 0
    internal var taskId: Long = 0
    /**
     * Throws if the fragment is not attached to a context.
     */
    override fun context(): Context = context!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_homework_coach, container, false)
    }

    override fun initViews(view: View?) {
        // A missing arguments bundle gives 0 for both ids, and getLong also returns 0 for an
        // absent key.
        pointId = arguments?.getLong(ARG_POINT_ID).orDefault(0L)
        taskId = arguments?.getLong(ARG_TASK_ID).orDefault(0L)
        presenter.getHomeworkExplainList(pointId)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bounds are set explicitly because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, does not draw a drawable that has no bounds.
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.down_arrow_gray, null)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        navMore.setCompoundDrawables(null, null, drawable, null)
        // Starts on the first menu label, 显示批注.
        navMore.text = popArray[0]
        navMore.setOnClickListener({ showPopupWindow() })

        requireView().findViewById<Button>(R.id.btnFeedback).setOnClickListener(FeedbackClickListener(this))
        requireView().findViewById<Button>(R.id.btnAsk).setOnClickListener {
            explainDetail?.run {
                startActivity(HwAskActivity.newIntent(context!!, this))
            }
        }
    }

    /**
     * Fetched from the host activity on every access; the cast throws ClassCastException if the
     * host is not an HwCoachActivity.
     */
    val navMore: TextView
        get() = (activity as HwCoachActivity).getNavMoreView()

    private fun showPopupWindow() {
        if (popupWindow == null) {
            val view = View.inflate(context, R.layout.homework_pop_menu, null)
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
            recyclerView.layoutManager = LinearLayoutManager(context)
            val adapter = HwDetailFragment.ItemAdapter(context!!).apply {
                refreshList(popArray)
            }
            recyclerView.addItemDecoration(SimpleDivider(context, android.R.color.white, 1f).hideLastDivider())
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                    // The nav text takes the chosen label, and positions 0, 1 and 2 follow the
                    // order of popArray.
                    navMore.text = adapter.getItem(position)
                    when (position) {
                        0 -> showAllMark()
                        1 -> hideAllMark()
                        2 -> showErrorMark()
                    }
                    popupWindow?.dismiss()
                }
            })
            // The last argument makes the popup focusable; together with the transparent
            // background and the outside-touchable flag, a tap outside the popup closes it.
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                setBackgroundDrawable(ColorDrawable(0x00000000))
                isTouchable = true
                isOutsideTouchable = true
                contentView.isFocusableInTouchMode = true
                contentView.isFocusable = true
            }
        }
        popupWindow?.showAsDropDown(navMore)
    }

    private fun showErrorMark() {
        // Only HwExplainFragment children respond. The pager adapter adds them to
        // childFragmentManager, so before a detail is rendered there are none and the call does
        // nothing.
        childFragmentManager.fragments?.forEach {
            if (it is HwExplainFragment) {
                it.showErrorMark()
            }
        }
    }

    private fun hideAllMark() {
        childFragmentManager.fragments?.forEach {
            if (it is HwExplainFragment) {
                it.hideAllMark()
            }
        }
    }

    private fun showAllMark() {
        childFragmentManager.fragments?.forEach {
            if (it is HwExplainFragment) {
                it.showAllMark()
            }
        }
    }

    private val popArray = arrayListOf("显示批注", "隐藏批注", "只看错题")

    override fun showLoading(message: String?) {
        // The earlier dialog is closed first, so at most one loading dialog stays referenced.
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = AppUtil.showLoading(context, message)
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
    }

    override fun showError(message: String?) {
        AppUtil.showExceptionMsg(activity, message)
    }

    override fun showSuccess(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }


    override fun renderExplainDetail(detail: ExplainDetail?) {
        // A null detail is ignored, which leaves the previous detail and pager in place.
        detail?.run {
            this@HwCoachFragment.explainDetail = this
            // Each detail that arrives sets a new adapter, replacing the page.
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter = MultiPagerAdapter(childFragmentManager, this)
        }
    }

    inner class MultiPagerAdapter(fm: FragmentManager, val detail: ExplainDetail) : FragmentPagerAdapter(fm) {
        /**
         * One page only; getItem ignores position and always builds the fragment from detail.
         */
        override fun getCount(): Int = 1
        override fun getItem(position: Int): Fragment = HwExplainFragment.newInstance(detail)
    }
}
