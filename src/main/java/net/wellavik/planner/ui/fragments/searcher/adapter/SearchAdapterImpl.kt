/*
 * Keeps the results in its own list. addItems extends that list and replaceItems swaps it
 * wholesale, and each tells the RecyclerView what changed. Rows are bound from the list by
 * position.
 */
package net.wellavik.planner.ui.fragments.searcher.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.databinding.SelectorItemBinding
import net.wellavik.planner.ui.fragments.searcher.model.Searchable

/** Shows each result's title; a tap hands the result to [onItemClick]. */
class SearchAdapterImpl : SearchAdapter<Searchable>() {

    private val items = mutableListOf<Searchable>()
    var onItemClick: ((Searchable) -> Unit)? = null

    override fun <T : Searchable> addItems(newItemList: List<T>) {
        val start = items.size
        items.addAll(newItemList)
        // Only the new rows are announced. With 3 rows and 2 added, start is 3 and the count is 2.
        notifyItemRangeInserted(start, newItemList.size)
    }

    override fun <T : Searchable> replaceItems(newItemList: List<T>) {
        items.clear()
        items.addAll(newItemList)
        // The whole list may differ, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ResultViewHolder(SelectorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as ResultViewHolder).binding.title.text = item.title
        // The listener is read at tap time, so an onItemClick set after binding still takes
        // effect.
        holder.itemView.setOnClickListener { onItemClick?.invoke(item) }
    }

    class ResultViewHolder(val binding: SelectorItemBinding) : RecyclerView.ViewHolder(binding.root)
}
