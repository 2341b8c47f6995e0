/*
 * Shows a generic banner in a checklist row. The base task binding runs first. Then, only when the
 * item's banner holds a Banner.Generic, its title, subtitle, images and button are copied onto the
 * BannerGenericView, which is looked up by id on each bind.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.ChecklistViewTypes
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapter
import net.wellavik.planner.ui.views.banners.BannerGenericView

class GenericBannerViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>
) : ChecklistTaskViewHolder(view, adapter) {

    companion object {
        fun getViewType() = ChecklistViewTypes.item_banner_generic
    }

    override fun bind(item: TaskItem?, rearrangeActive: Boolean) {
        super.bind(item, rearrangeActive)

        (item?.banner?.value as? Banner.Generic)?.let { generic ->
            itemView.findViewById<BannerGenericView>(ChecklistViewIds.banner_view).run {
                title = generic.title
                description = generic.subtitle
                // The main image comes from the nested image object, while the subtitle image is
                // used as a plain value.
                imageUrl = generic.image.url
                descriptionImageUrl = generic.subtitleImage
                buttonText = generic.button.title
                buttonUrl = generic.button.url
                // Taps reach the adapter's openUrl only when the adapter is a ChecklistAdapter.
                // Other banner types leave the view unchanged.
                bannerClicked = {
                    (parentAdapter as? ChecklistAdapter)?.openUrl(it)
                }
            }
        }
    }
}
