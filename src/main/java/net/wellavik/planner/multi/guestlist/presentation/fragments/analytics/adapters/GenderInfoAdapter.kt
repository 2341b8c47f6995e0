/*
 * Shows one progress row per gender item, and each bar measures that item's count against the sum
 * of all counts. updateItems swaps in new items and recomputes the total. RecyclerView then
 * inflates rows in onCreateViewHolder and fills them through GenderInfoViewHolder in bindItem.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.ProgressItemBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.GenderInfoItem

internal class GenderInfoAdapter(
    private val items: MutableList<GenderInfoItem> = mutableListOf()
) : RecyclerView.Adapter<GenderInfoViewHolder>() {

    /**
     * Sum of all counts and the max of every bar. For example, counts 3 and 5 give 8, so the bars
     * read 3/8 and 5/8.
     */
    private var totalCount: Int = 0

    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GenderInfoViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenderInfoViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return GenderInfoViewHolder(
            ProgressItemBinding.bind(
                layoutInflater.inflate(GuestlistIds.progress_item, parent, false)
            )
        )
    }

    private fun bindItem(holder: GenderInfoViewHolder, item: GenderInfoItem) {
        holder.apply {
            setTitle(item.title)
            // the max goes first so the progress is not clamped to an older max
            setMax(totalCount)
            setProgress(item.count)
            // Color.parseColor throws on a malformed colorHex string.
            setProgressTint(Color.parseColor(item.colorHex))
        }
    }

    fun updateItems(items: List<GenderInfoItem>) {
        this.items.clear()
        this.items.addAll(items)
        // The total is computed before notifyDataSetChanged because every redrawn row reads it as
        // its max.
        totalCount = items.sumOf { it.count }
        notifyDataSetChanged()
    }

}
