/*
 * Wraps a TaskGroup as a collapsible section header whose children are TaskItemRow objects built
 * from the group's items. The group's toast picks the header holder: an empty toast gives
 * EmptySectionViewHolder, any other gives SectionViewHolder. getItemViewType and createViewHolder
 * apply the same test, so the created holder matches the view type. Adapter identity rests on the
 * title, subtitle and toast alone.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.ParentViewHolderBase
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.section.EmptySectionViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.section.SectionViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup

class TaskGroupItem(val taskGroup: TaskGroup) :
    AbstractExpandableItem<ParentViewHolderBase<AbstractExpandableItem<*, *>>, TaskItemRow>(),
    IHeader<ParentViewHolderBase<AbstractExpandableItem<*, *>>> {

    init {
        // Children are mapped once into a new list, so later changes to taskGroup.items need a new
        // TaskGroupItem. Every section starts collapsed.
        subItems = taskGroup.items.map { createItem(it) }.toMutableList()
        isExpanded = false
    }

    override fun getItemViewType(): Int {
        return if (taskGroup.toast.isEmpty()) EmptySectionViewHolder.getViewType()
        else SectionViewHolder.getViewType()
    }

    override fun getLayoutRes(): Int = itemViewType

    override fun equals(other: Any?): Boolean {
        if (other !is TaskGroupItem) return false

        // Items are not compared, so two groups with the same headings but different tasks count
        // as equal.
        return taskGroup.title == other.taskGroup.title &&
                taskGroup.subtitle == other.taskGroup.subtitle &&
                taskGroup.toast == other.taskGroup.toast
    }

    override fun hashCode(): Int {
        return taskGroup.title.hashCode() +
                taskGroup.subtitle.hashCode() +
                taskGroup.toast.hashCode()
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ParentViewHolderBase<AbstractExpandableItem<*, *>>,
        position: Int,
        payloads: List<Any>
    ) {
        (adapter.getItem(position) as? TaskGroupItem)?.let {
            // The group is read back from the adapter at this position, while this item is passed
            // as the second argument. Holders of any other type are left unbound.
            when (holder) {
                is EmptySectionViewHolder -> {
                    holder.bind(it.taskGroup, this)
                }

                is SectionViewHolder -> {
                    holder.bind(it.taskGroup, this)
                }
            }
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ParentViewHolderBase<AbstractExpandableItem<*, *>> {
        return if (taskGroup.toast.isEmpty()) EmptySectionViewHolder(view, adapter)
        else SectionViewHolder(view, adapter)
    }

    fun createItem(taskItem: TaskItem): TaskItemRow {
        // Each row learns whether its group has a subtitle: an empty subtitle gives false, and
        // "Day 1" gives true.
        return TaskItemRow(taskItem, taskGroup.subtitle.isNotEmpty())
    }
}
