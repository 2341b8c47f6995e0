/*
 * Fills one guest statistics row with title text, a pluralized count and an icon image.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.planner.multi.guestlist.GuestlistPluralRes
import net.wellavik.planner.multi.guestlist.databinding.GuestStatsItemBinding

internal class GuestStatsViewHolder(
    private val binding: GuestStatsItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    private var iconUrl: String? = null

    fun setCount(count: Int?) {
        // The count picks the plural form and is also formatted into the text. A null count clears
        // the text so a reused row keeps no stale number.
        binding.tvCount.text = count?.run {
            itemView.context.resources.getQuantityString(GuestlistPluralRes.guests_count, this, this)
        } ?: ""
    }

    fun loadIcon(iconUrl: String?) {
        this.iconUrl = iconUrl
        // A null URL clears the image so a recycled row doesn't keep the previous icon.
        if (iconUrl == null) binding.ivIcon.setImageDrawable(null)
        iconUrl?.let {
            binding.ivIcon.apply {
                loadImage(it)
            }
        }

    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }
}
