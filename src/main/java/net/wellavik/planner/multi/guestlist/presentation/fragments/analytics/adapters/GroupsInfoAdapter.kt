/*
 * Shows one progress row per group item, with rows built on GenderInfoViewHolder, and each bar
 * measures that group's count against the sum of all group counts. updateItems swaps the list and
 * recomputes the total before redrawing. RecyclerView then inflates rows in onCreateViewHolder and
 * fills them in bindItem.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.ProgressItemBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GroupsInfoItem

class GroupsInfoAdapter(
    private val items: MutableList<GroupsInfoItem> = mutableListOf()
) : RecyclerView.Adapter<GenderInfoViewHolder>() {

    /**
     * Max of every bar, equal to the sum of counts; groups of 2, 4 and 4 give 10. If all counts
     * are 0, the max is 0 and every bar stays empty.
     */
    private var totalCount: Int = 0
    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GenderInfoViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenderInfoViewHolder {
        // Taken from the first parent's context and reused for later rows.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return GenderInfoViewHolder(
            ProgressItemBinding.bind(
                layoutInflater.inflate(GuestlistIds.progress_item, parent, false)
            )
        )
    }

    private fun bindItem(holder: GenderInfoViewHolder, item: GroupsInfoItem) {
        holder.apply {
            setTitle(item.title)
            // the max goes first so the progress is not clamped to an older max
            setMax(totalCount)
            setProgress(item.count)
            setProgressTint(Color.parseColor(item.colorHex))
        }
    }

    fun updateItems(items: List<GroupsInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        totalCount = items.sumOf { it.count }
        notifyDataSetChanged()
    }

}
