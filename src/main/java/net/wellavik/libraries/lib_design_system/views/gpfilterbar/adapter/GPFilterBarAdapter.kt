/*
 * Shows a single-select row of filter chips in a RecyclerView. The adapter owns a mutable item
 * list: replaceItems swaps the whole list, and selectById rewrites each item's checked flag, then
 * redraws every row. A chip click selects its item first and then passes it to the onItemSelected
 * callback, so the callback sees the updated selection.
 */
package net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.FilterChipView

class GPFilterBarAdapter(
    private val items: MutableList<GPFilterBarItem> = mutableListOf(),
    private val onItemSelected: (GPFilterBarItem) -> Unit
) : RecyclerView.Adapter<GPFilterBarAdapter.GPFilterBarViewHolder>() {

    /**
     * Read only when a view holder is created, so a change reaches only holders created after it.
     */
    var itemAccessibilityPrefix: String = ""

    fun replaceItems(items: List<GPFilterBarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun selectById(id: Int) {
        // An item ends up checked only when its id matches, so duplicate ids are all checked and
        // an unknown id unchecks every item.
        items.forEach { filter -> filter.checked = filter.id == id }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GPFilterBarViewHolder {
        val view = FilterChipView(parent.context)
        return GPFilterBarViewHolder(view, itemAccessibilityPrefix)
    }

    override fun onBindViewHolder(
        holder: GPFilterBarViewHolder,
        position: Int
    ) {
        val item = items[position]
        // The listener is replaced on each bind, so a recycled chip always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            selectById(item.id)
            onItemSelected.invoke(item)
        }
        holder.bind(item)
    }

    class GPFilterBarViewHolder(
        private val view: FilterChipView,
        private val itemAccessibilityPrefix: String
    ) : RecyclerView.ViewHolder(view) {

        fun bind(item: GPFilterBarItem) {
            with(view) {
                text = item.title
                checked = item.checked
                // Spoken label: prefix followed by the shown title
                contentDescription = "$itemAccessibilityPrefix $text"
            }
        }
    }
}
