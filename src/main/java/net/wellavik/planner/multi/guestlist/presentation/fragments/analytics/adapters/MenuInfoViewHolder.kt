/*
 * Binds a menu statistics row with a fixed menu icon, a title and a pluralized count.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.GuestlistDrawableRes
import net.wellavik.planner.multi.guestlist.GuestlistPluralRes
import net.wellavik.planner.multi.guestlist.databinding.GuestStatsItemBinding

internal class MenuInfoViewHolder(
    private val binding: GuestStatsItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set once at creation because no bind call changes the icon, so it survives recycling.
     */
    init {
        binding.ivIcon.setImageResource(GuestlistDrawableRes.ic_menu)
    }

    fun setCount(count: Int?) {
        // A null count clears the text rather than leaving a recycled row's value.
        binding.tvCount.text = count?.run {
            itemView.context.resources.getQuantityString(GuestlistPluralRes.guests_count, this, this)
        } ?: ""
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

}
