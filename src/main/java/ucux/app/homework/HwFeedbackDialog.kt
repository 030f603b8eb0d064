/*
 * A dialog that lets the user pick feedback reasons and passes them to a confirm callback.
 * onCreate attaches a HomeworkPresenter and onDestroy detaches it. onViewCreated wires a
 * multi-select ChooseAdapter into the RecyclerView and asks the presenter for reasons, which
 * arrive in renderFeedbackReasons. There, the reason of type 1 gets its own checkbox and the rest
 * go to the adapter, and the two are kept exclusive: checking the box clears the list selection,
 * and tapping a list item unchecks the box. Submit sends either that single reason or the list
 * selection, then dismisses the dialog.
 */
package ucux.app.homework

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.fragment_homework_dialog_feedback.*
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.frame.api.HomeworkApi

class HwFeedbackDialog : DialogFragment(), HomeworkMvpView {

    private val presenter by lazy {
        HomeworkPresenter()
    }

    private val chooseAdapter by lazy {
        ChooseAdapter<HomeworkApi.Reason>(context)
    }

    override fun context(): android.content.Context {
        return context
    }

    override fun showError(message: String?) {

    }

    override fun showLoading(message: String?) {

    }

    override fun hideLoading() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window background is made transparent, so only the inflated layout's own drawing
        // shows.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater!!.inflate(R.layout.fragment_homework_dialog_feedback, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = chooseAdapter

        chooseAdapter.enableMultiSelect()
        // Reasons are requested only after the adapter is attached and set to multi-select,
        // because the reply is loaded into this adapter.
        presenter.getFeedbackReasons()

        cancel.setOnClickListener {
            dismiss()
        }

        submit.setOnClickListener {
            // When the checkbox is checked, the callback receives only the reason stored in its
            // tag. Otherwise it receives whatever the adapter has selected.
            if (cbFistItem.isChecked) {
                confirmListener?.invoke(this, arrayListOf(cbFistItem.tag as HomeworkApi.Reason))
            } else {
                confirmListener?.invoke(this, chooseAdapter.getSelectItems())
            }
            dismiss()
        }
    }

    override fun renderFeedbackReasons(reasonList: List<HomeworkApi.Reason>?) {
        if (reasonList == null) {
            return
        }

        //处理第一项的逻辑
        val firstItem = reasonList.firstOrNull() {
            // Only the first reason of type 1 goes to the checkbox; any later type 1 reasons stay
            // in the list.
            it.type == 1
        }
        if (firstItem != null) {
            cbFistItem.visibility = View.VISIBLE
            cbFistItem.tag = firstItem
            cbFistItem.text = firstItem.toString()
        }
        cbFistItem.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                chooseAdapter.clearAllSelected()
        }
        chooseAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View?, position: Int, itemViewType: Int) {
                cbFistItem.isChecked = false
            }
        })

        //处理其他项
        val otherReasons = reasonList.filter { it !== firstItem }
        chooseAdapter.refreshList(otherReasons)
    }

    override fun onStart() {
        super.onStart()

        //处理遮罩
        val window = dialog.window!!
        val layoutParams = window.attributes
        // A zero dimAmount keeps the screen behind the dialog from being dimmed. The changed
        // attributes are assigned back to the window so they take effect.
        layoutParams.dimAmount = 0.0f
        window.attributes = layoutParams
    }

    /**
     * Returns the dialog itself so this call can be chained before showing it.
     */
    fun setConfirmClickListener(confirmListener: ((dialog: DialogFragment, reasons: List<HomeworkApi.Reason>) -> Unit)?): DialogFragment {
        this.confirmListener = confirmListener
        return this
    }

    private var confirmListener: ((dialog: DialogFragment, reasons: List<HomeworkApi.Reason>) -> Unit)? = null
}
