/*
 * Shows a website banner in a checklist row. The view binding is created once from itemView at
 * construction and reused on each bind. After the base task binding, a Banner.Website supplies
 * title, image and button, and banner clicks go to the adapter's openUrl.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.ChecklistViewTypes
import net.wellavik.planner.multi.checklist.databinding.ChecklistBannerWebsiteBinding
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapter

class WebsiteBannerViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>
) : ChecklistTaskViewHolder(view, adapter) {

    companion object {
        fun getViewType() = ChecklistViewTypes.item_banner_website
    }

    /**
     * Binds the already inflated itemView, so this holder must be created with the website banner
     * layout.
     */
    private val binding: ChecklistBannerWebsiteBinding = ChecklistBannerWebsiteBinding.bind(itemView)

    override fun bind(item: TaskItem?, rearrangeActive: Boolean) {
        super.bind(item, rearrangeActive)

        (item?.banner?.value as? Banner.Website)?.let { website ->
            binding.bannerView.run {
                title = website.title
                imageUrl = website.imageUrl
                buttonText = website.button.title
                buttonUrl = website.button.url
                // Taps are dropped if the adapter is not a ChecklistAdapter. Non-website banners
                // leave the view unchanged.
                bannerClicked = {
                    (parentAdapter as? ChecklistAdapter)?.openUrl(it)
                }
            }
        }
    }
}
