/*
 * Presents a PendingGuestsBanner and an optional click callback as a list item in FlexibleAdapter.
 * The item names the PendingGuestsViewHolder layout, creates that holder over a
 * PendingGuestsBannerBinding, and passes the banner and callback to the holder on each bind. Items
 * are equal only when both banner and callback are equal, and the hash adds both parts, so equal
 * items hash alike.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible as AdapterItem
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem as BaseItem
import net.wellavik.planner.multi.guestlist.databinding.PendingGuestsBannerBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.PendingGuestsViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner

class PendingGuestsBannerItem(
    private val banner: PendingGuestsBanner,
    val onClick: (() -> Unit)?,
) : BaseItem<PendingGuestsViewHolder>() {

    override fun getLayoutRes() = PendingGuestsViewHolder.layoutResId

    override fun equals(other: Any?): Boolean = if (other is PendingGuestsBannerItem) {
        this.banner == other.banner && this.onClick == other.onClick
    } else {
        false
    }

    /**
     * A null callback adds 0 through Kotlin's null-safe hashCode, and an overflowing sum wraps
     * around.
     */
    override fun hashCode() = banner.hashCode() + (onClick.hashCode())

    /**
     * Bind the view for current item.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<AdapterItem<RecyclerView.ViewHolder>>,
        holder: PendingGuestsViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        holder.bindBanner(this.banner, this.onClick)
    }

    /**
     * Create view holder.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<AdapterItem<RecyclerView.ViewHolder>>,
    ) = PendingGuestsViewHolder(PendingGuestsBannerBinding.bind(view), adapter)
}
