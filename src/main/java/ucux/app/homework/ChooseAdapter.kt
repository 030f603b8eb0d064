/*
 * Shows items as checkboxes labelled with each item's toString and tracks which are checked by
 * adapter position. A click toggles the row's entry in selectMap and then rebinds all rows so the
 * checkboxes match the map. In single mode a click first clears every other entry. Callers read
 * the checked items back with getSelectItems.
 */
package ucux.app.homework

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import easy.kotlin.orDefault
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter

class ChooseAdapter<T>(var context: Context) : BaseRecyclerAdapter<T, ChooseAdapter<T>.Holder>() {
    private val MODE_SINGLE = 0
    private val MODE_MULTI = 1
    /**
     * Starts in single mode. enableMultiSelect is the only thing that changes it, and nothing
     * switches it back.
     */
    private var selectMode = MODE_SINGLE
    /**
     * Maps an adapter position to its checked flag; a missing key counts as unchecked.
     */
    private val selectMap = mutableMapOf<Int, Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.adapter_item_choose, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bindValue(data[position].toString(), position)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val chooseItem: CheckBox = itemView.findViewById(R.id.cbChoice) as CheckBox

        fun bindValue(s: String, position: Int) {
            chooseItem.text = s
            val isSelected = selectMap[position].orDefault(false)
            chooseItem.isChecked = isSelected
            chooseItem.setOnClickListener {
                if (selectMode == MODE_SINGLE) {
                    // Clearing before the toggle means a click on an already checked row keeps it
                    // checked. For example, with row 2 checked, a click on row 2 empties the map,
                    // reads false for row 2 and stores true.
                    selectMap.clear()
                }
                selectMap[position] = selectMap[position].orDefault(false).not()
                onItemClickListener?.onItemClick(itemView, position, itemViewType)
                // Rebinds every row, not just this one, because the clear above may have unchecked
                // other rows.
                notifyDataSetChanged()
            }
        }
    }

    fun getSelectItems(): List<T> {
        // Keeps only the true entries and maps their positions back to data, in the order those
        // positions first entered the map.
        return selectMap.filterValues { it }.map {
            data[it.key]
        }
    }

    fun enableMultiSelect() {
        selectMode = MODE_MULTI
    }

    fun clearAllSelected() {
        selectMap.clear()
        notifyDataSetChanged()
    }
}
