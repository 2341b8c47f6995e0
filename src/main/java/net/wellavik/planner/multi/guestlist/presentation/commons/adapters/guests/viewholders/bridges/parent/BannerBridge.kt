/*
 * Header item for a Banner, built on the lib_flexible_adapter package rather than eu.davidea. It
 * binds the banner and a String-taking click callback into a BannerViewHolder. It reports the
 * holder's view type directly instead of a layout resource.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_flexible_adapter.FlexibleAdapter
import net.wellavik.libraries.lib_flexible_adapter.items.AbstractHeaderItem
import net.wellavik.libraries.lib_flexible_adapter.items.FlexibleItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.BannerViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.ui.databinding.ItemBannerBinding

class BannerBridge(
    private val banner: Banner,
    private val onClick: (String) -> Unit
) : AbstractHeaderItem<BannerViewHolder>() {

    override fun equals(other: Any?): Boolean {
        // Matches only when both items hold equal Banner values, judged by Banner's own equals,
        // and the same callback object.
        return other is BannerBridge
                && banner == other.banner
                && onClick == other.onClick
    }

    override fun hashCode(): Int {
        // The hash is the sum of both parts. Equal items hold equal banners and the same callback,
        // so they hash alike.
        return banner.hashCode() + onClick.hashCode()
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>,
        holder: BannerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bindBanner(banner, onClick)
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>): BannerViewHolder {
        val binding = ItemBannerBinding.bind(view)
        return BannerViewHolder(binding, adapter)
    }

    /**
     * Returns BannerViewHolder.viewType() in place of a layout id. This value decides which
     * created holders RecyclerView may reuse for this item.
     */
    override fun getItemViewType(): Int {
        return BannerViewHolder.viewType()
    }
}
