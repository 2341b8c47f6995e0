/*
 * Binds a vendor card through the shared detail row. fieldsOf maps the name to the title, the
 * location to the subtitle and passes the image url, never ticked, and the vendor adapters reuse
 * the same mapping.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.viewholders

import android.view.View
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.DetailItemsAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse

/** A vendor card: its name, and where it is. */
class RecommendedVendorViewHolder(view: View) : DetailItemsAdapter.ItemViewHolder(view) {
    fun bind(vendor: TaskDetailResponse.Vendor) = bind(fieldsOf(vendor))

    companion object {
        fun fieldsOf(vendor: TaskDetailResponse.Vendor) =
            DetailItemsAdapter.ItemFields(vendor.name, vendor.location, vendor.imageUrl)
    }
}
