/*
 * Shows an accommodation banner inside a checklist row. The base task binding runs first, so check
 * box, title, click listeners and swipe state are set as for any task. Then, only when the item's
 * banner holds a Banner.Accommodation, its fields are copied onto the BannerAccommodationView,
 * which is looked up by id on every bind.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child

import android.view.View
import net.wellavik.planner.multi.checklist.extensions.toFormattedDate
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.ChecklistViewTypes
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapter
import net.wellavik.planner.multi.checklist.presentation.views.BannerAccommodationView

internal class AccommodationBannerViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>
) : ChecklistTaskViewHolder(view, adapter) {

    companion object {
        fun getViewType() = ChecklistViewTypes.item_banner_accommodation
    }

    override fun bind(item: TaskItem?, rearrangeActive: Boolean) {
        super.bind(item, rearrangeActive)

        (item?.banner?.value as? Banner.Accommodation)?.let { accommodation ->
            itemView.findViewById<BannerAccommodationView>(ChecklistViewIds.banner_view).run {
                title = accommodation.title
                description = accommodation.subtitle
                zipCode = accommodation.zipCode
                // Check-in and check-out values go through toFormattedDate before display. Any
                // other banner type leaves the view as it was.
                checkIn = accommodation.checkIn.toFormattedDate()
                checkOut = accommodation.checkOut.toFormattedDate()
                buttonText = accommodation.button.title
                buttonUrl = accommodation.button.url
                // Button taps go to the adapter's openUrl. Nothing happens if the holder's adapter
                // is not a ChecklistAdapter.
                buttonClicked = {
                    (parentAdapter as? ChecklistAdapter)?.openUrl(it)
                }
            }
        }
    }
}
