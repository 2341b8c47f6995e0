/*
 * Lists menu statistics rows, reusing the guest_stats_item layout but binding only a title and a
 * count, since MenuInfoViewHolder fixes the icon. updateItems replaces the backing list and
 * redraws every row. RecyclerView then inflates rows in onCreateViewHolder and binds them in
 * bindItem.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.GuestStatsItemBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.MenuInfoItem

internal class MenuInfoAdapter(
    private val items: MutableList<MenuInfoItem> = mutableListOf()
) : RecyclerView.Adapter<MenuInfoViewHolder>() {

    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MenuInfoViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuInfoViewHolder {
        // The inflater is taken from the first parent's context and reused. Rows inflate without
        // attaching because RecyclerView attaches them itself.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return MenuInfoViewHolder(
            GuestStatsItemBinding.bind(
                layoutInflater.inflate(GuestlistIds.guest_stats_item, parent, false)
            )
        )
    }

    private fun bindItem(holder: MenuInfoViewHolder, item: MenuInfoItem) {
        holder.apply {
            setTitle(item.title)
            // There is no icon call here, because the holder sets its icon once when it is
            // created.
            setCount(item.count)
        }
    }

    fun updateItems(items: List<MenuInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

}
