/*
 * Fills a banner row from a Banner model by copying its title, subtitle, image URL and button
 * fields onto the banner view, then routes taps back to the caller with the button URL.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import net.wellavik.libraries.lib_flexible_adapter.FlexibleAdapter
import net.wellavik.libraries.lib_flexible_adapter.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.ui.databinding.ItemBannerBinding

class BannerViewHolder(
    viewBinding: ItemBannerBinding,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(viewBinding.root, adapter) {

    val binding = viewBinding

    companion object {
        val layoutResId = R.layout.item_guest_list_banner
    }

    fun bindBanner(
        banner: Banner,
        onButtonClicked: ((btnURL: String) -> Unit)?
    ) {

        binding.bannerView.apply {
            title = banner.title
            description = banner.subtitle
            imageUrl = banner.imageUrl
            buttonText = banner.button.title
            buttonUrl = banner.button.url
            // buttonUrl is read from the view at tap time, so the callback gets the URL assigned
            // just above and is skipped when that URL is null.
            bannerClicked = {
                buttonUrl?.let { onButtonClicked?.invoke(it) }
            }
        }
    }
}
