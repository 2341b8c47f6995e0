/*
 * Fills a RecyclerView with one row per DropdownItem from a fixed list, using a single row layout.
 * Each row shows the item name, aligned to the centre or the start, and a check mark when its id
 * equals selectedId. The separator line is dropped under the final row. Tapping a row passes its
 * item to onItemClick. The LayoutInflater is created once from the first parent and reused for
 * later rows.
 */
package net.wellavik.libraries.lib_design_system.views.gpdropdown.adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_design_system.databinding.ItemDropdownBinding
import net.wellavik.libraries.lib_design_system.extension.hide
import net.wellavik.libraries.lib_design_system.extension.setSafeClickListener
import net.wellavik.libraries.lib_design_system.extension.setVisibleOrGone
import net.wellavik.libraries.lib_design_system.extension.setVisibleOrInvisible
import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.DropdownItem

class DropdownAdapter(
    private val selectedId: String?,
    private val items: List<DropdownItem>,
    private val centered: Boolean,
    private val onItemClick: (DropdownItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ItemViewHolder(private val binding: ItemDropdownBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: DropdownItem,
            isLast: Boolean,
            onItemClick: (DropdownItem) -> Unit,
        ) {
            with(binding) {
                title.text = item.name
                // centered gives Gravity.CENTER; otherwise text sits at the start edge, vertically
                // centred.
                title.gravity = if (centered) Gravity.CENTER else (Gravity.START or Gravity.CENTER_VERTICAL)
                icon.bindIcon(item.icon)
                // For three items, positions 0 and 1 show the line and position 2 does not; that
                // row keeps the line's space.
                line.setVisibleOrInvisible(!isLast)
                // Item ids are non-null, so a null selectedId matches no row and no check mark
                // shows.
                check.setVisibleOrGone(item.id == selectedId)
                root.setSafeClickListener {
                    onItemClick(item)
                }
            }
        }

        private fun ImageView.bindIcon(item: DropdownItem.Icon?) {
            hide()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only makes ItemViewHolder, so this check passes for every row it
        // creates.
        if (holder is ItemViewHolder) {
            // The last row is found by comparing position with lastIndex.
            holder.bind(items[position], items.lastIndex == position) {
                onItemClick(it)
            }
        }
    }

    /**
     * Set on the first onCreateViewHolder call and reused after that, so it keeps the first
     * parent's context.
     */
    lateinit var layoutInflater: LayoutInflater
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!this::layoutInflater.isInitialized) layoutInflater =
            LayoutInflater.from(parent.context)
        val binding = ItemDropdownBinding.inflate(layoutInflater, parent, false)
        return ItemViewHolder(binding)
    }
}
