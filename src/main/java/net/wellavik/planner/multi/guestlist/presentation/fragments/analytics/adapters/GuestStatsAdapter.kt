/*
 * Lists guest statistics rows, each with a title, a pluralized guest count and an icon loaded from
 * a URL. updateItems replaces the backing list and redraws all rows. RecyclerView inflates
 * guest_stats_item rows in onCreateViewHolder and hands each item to GuestStatsViewHolder in
 * bindItem.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.GuestStatsItemBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GuestStatsItem

internal class GuestStatsAdapter(
    private val items: MutableList<GuestStatsItem> = mutableListOf()
) : RecyclerView.Adapter<GuestStatsViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GuestStatsViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestStatsViewHolder {
        // The inflater is built once from the first parent's context. Inflating with attachToRoot
        // false lets RecyclerView attach the row itself while the parent still supplies the layout
        // params.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return GuestStatsViewHolder(
            GuestStatsItemBinding.bind(
                layoutInflater.inflate(GuestlistIds.guest_stats_item, parent, false)
            )
        )
    }

    private fun bindItem(holder: GuestStatsViewHolder, item: GuestStatsItem) {
        holder.apply {
            setTitle(item.title)
            setCount(item.count)
            loadIcon(item.iconUrl)
        }
    }

    fun updateItems(items: List<GuestStatsItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

}
