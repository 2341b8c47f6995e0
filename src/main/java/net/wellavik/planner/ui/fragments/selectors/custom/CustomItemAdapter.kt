/*
 * Feeds a RecyclerView from a fixed list of SelectorCustomItem values. Header entries are shown
 * with HeaderViewHolder and Item entries with the inner ItemViewHolder. For each position,
 * getItemViewType picks HEADER or ITEM, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder fills it. Two nullable callbacks set from outside drive the clicks. The item
 * click listener reads onItemClick when the click happens, but the header gets whatever
 * onHeaderAction holds when it is bound.
 */
package net.wellavik.planner.ui.fragments.selectors.custom

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.ItemViewTypes
import net.wellavik.planner.ui.databinding.HeaderItemBinding2
import net.wellavik.planner.ui.databinding.SelectorItemBinding
import net.wellavik.planner.ui.viewholders.HeaderViewHolder

class CustomItemAdapter internal constructor(
    private val items: List<SelectorCustomItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    /**
     * Handed to HeaderViewHolder.bind as it stands when the header row is bound.
     */
    private var onHeaderAction: (() -> Unit)? = null
    /**
     * Receives the adapter position of a clicked Item row, and that position counts header rows
     * too.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // Every entry that is not a Header, which includes every Item, maps to ITEM.
        return when (items[position]) {
            is SelectorCustomItem.Header ->
                ItemViewTypes.HEADER
            else ->
                ItemViewTypes.ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // The cast holds because getItemViewType returned HEADER for this position, and HEADER
            // is the only type that creates a HeaderViewHolder.
            val item = items[position] as SelectorCustomItem.Header
            holder.bind(item.title, onHeaderAction)
        } else {
            val item = items[position]
            if (item is SelectorCustomItem.Item) {
                (holder as? ItemViewHolder)?.bind(item)
                // The listener looks up onItemClick only when clicked, so a listener set after
                // binding still fires, and it sends the position captured at bind time.
                holder.itemView.setOnClickListener {
                    onItemClick?.invoke(position)
                }
            }
        }
    }

    /**
     * Any viewType other than HEADER yields an ItemViewHolder, which matches the else branch of
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ItemViewTypes.HEADER) {
            val binding = HeaderItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            HeaderViewHolder(binding)
        } else {
            val binding = SelectorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ItemViewHolder(binding)
        }

    /**
     * Reaches the header only on its next bind, because onBindViewHolder passes the current value
     * instead of reading it on click.
     */
    fun setHeaderAction(action: (() -> Unit)?) {
        onHeaderAction = action
    }

    /**
     * Assign a custom click listener for items. The position (item index) is returned.
     */
    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        this.onItemClick = listener
    }

    /**
     * Fills the row title and image from an Item, and a null imageDrawable is passed straight to
     * setImageDrawable.
     */
    inner class ItemViewHolder(private val binding: SelectorItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SelectorCustomItem.Item) {
            binding.title.text = item.title
            binding.image.setImageDrawable(item.imageDrawable)
        }
    }

}
