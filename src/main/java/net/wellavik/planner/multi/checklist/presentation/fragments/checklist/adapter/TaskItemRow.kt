/*
 * Represents one task row under a TaskGroupItem section and picks its view holder from the task's
 * current banner. A null task gives DefaultTaskViewHolder. A Generic, Website or Accommodation
 * banner gives the matching banner holder, and anything else, including no banner, gives
 * SimpleTaskViewHolder. getItemViewType and createViewHolder share these branches, so the type and
 * the holder line up. Every row is swipeable and keeps the ChecklistTaskAdapter it was last bound
 * through.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem as AbstractSectionable
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child.AccommodationBannerViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child.ChecklistTaskViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child.DefaultTaskViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child.GenericBannerViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child.SimpleTaskViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child.WebsiteBannerViewHolder

/**
 * The section header is passed as null here, so a row starts with no header.
 */
class TaskItemRow(
    val taskItem: TaskItem?,
    private val hasSubtitle : Boolean
) : AbstractSectionable<ChecklistTaskViewHolder, TaskGroupItem>(null) {

    override fun getItemViewType(): Int {
        return taskItem?.let {
            // The banner is read through value at call time, so the result follows whatever banner
            // the task holds at that moment.
            when (it.banner.value) {
                is Banner.Generic -> GenericBannerViewHolder.getViewType()
                is Banner.Website -> WebsiteBannerViewHolder.getViewType()
                is Banner.Accommodation -> AccommodationBannerViewHolder.getViewType()
                else -> SimpleTaskViewHolder.getViewType()
            }
        } ?: DefaultTaskViewHolder.getViewType()
    }

    override fun getLayoutRes(): Int = itemViewType

    override fun equals(other: Any?): Boolean {
        if (other !is TaskItemRow) return false

        // Rows match when their task ids match. Two rows with null tasks also match, since both
        // sides are then null.
        return taskItem?.taskId == other.taskItem?.taskId
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 when the task or its id is null, in line with equals.
        return taskItem?.taskId.hashCode()
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ChecklistTaskViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // An adapter of any other type resets flexAdapter to null, and it is also null before the
        // first bind.
        flexAdapter = adapter as? ChecklistTaskAdapter
        (adapter.getItem(position) as? TaskItemRow)?.let { item ->
            holder.bind(item.taskItem, hasSubtitle)
        }
    }

    internal var flexAdapter: ChecklistTaskAdapter? = null

    init {
        // Swiping is enabled for every row, including banner rows and the default row.
        isSwipeable = true
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ChecklistTaskViewHolder {
        return taskItem?.let {
            when (it.banner.value) {
                is Banner.Generic -> GenericBannerViewHolder(view, adapter)
                is Banner.Website -> WebsiteBannerViewHolder(view, adapter)
                is Banner.Accommodation -> AccommodationBannerViewHolder(view, adapter)
                else -> SimpleTaskViewHolder(view, adapter)
            }
        } ?: DefaultTaskViewHolder(view, adapter)
    }

}
