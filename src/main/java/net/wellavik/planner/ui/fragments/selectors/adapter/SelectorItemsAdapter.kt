/*
 * Drives a selector's RecyclerView from one list that submitItems replaces. Each item's type picks
 * the view type and so the holder: a HeaderViewHolder for HEADER and an ItemViewHolder for
 * anything else. The two click listeners live on the adapter and are read when a row is tapped, so
 * they can be set or changed at any time without rebinding.
 */
package net.wellavik.planner.ui.fragments.selectors.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.IconResources
import net.wellavik.planner.ui.ItemViewTypes
import net.wellavik.planner.ui.databinding.HeaderItemBinding2
import net.wellavik.planner.ui.databinding.SelectorItemBinding
import net.wellavik.planner.ui.fragments.selectors.model.SelectableItem
import net.wellavik.planner.ui.viewholders.HeaderViewHolder

/**
 * Rows of a selector. HEADER items are the "add new" row and call the add-new listener; the
 * others show a check when selected and hand the item to the selection listener.
 */
class SelectorItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<SelectableItem>()
    private var onItemSelected: ((SelectableItem) -> Unit)? = null
    private var onAddNewClick: (() -> Unit)? = null

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list don't
     * show until the next submit.
     */
    fun submitItems(newItems: List<SelectableItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemSelectedListener(listener: ((SelectableItem) -> Unit)?) {
        onItemSelected = listener
    }

    fun setOnAddNewClickListener(listener: (() -> Unit)?) {
        onAddNewClick = listener
    }

    override fun getItemCount() = items.size

    /**
     * HEADER is the only kind with its own view type. Everything else is drawn as a selectable
     * row.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position].type == SelectorItemType.HEADER) ItemViewTypes.HEADER else ItemViewTypes.ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than ItemViewTypes.HEADER falls through to an ItemViewHolder.
        return if (viewType == ItemViewTypes.HEADER) {
            HeaderViewHolder(HeaderItemBinding2.inflate(inflater, parent, false))
        } else {
            ItemViewHolder(SelectorItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Dispatches on the holder's class rather than the item's type. The two agree because
        // onCreateViewHolder chose the holder from that same type.
        when (holder) {
            is HeaderViewHolder -> holder.bind(item.name) { onAddNewClick?.invoke() }
            is ItemViewHolder -> holder.bind(item)
        }
    }

    /**
     * Inner, so its click listener can read the adapter's onItemSelected.
     */
    inner class ItemViewHolder(private val binding: SelectorItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SelectableItem) {
            binding.title.text = item.name
            binding.root.isSelected = item.isSelected
            // Holders are reused, so the icon is cleared on unselected rows; otherwise a row could
            // keep the check of an earlier item.
            if (item.isSelected) binding.image.setImageResource(IconResources.checkedIcon) else binding.image.setImageDrawable(null)
            binding.root.setOnClickListener { onItemSelected?.invoke(item) }
        }
    }
}
