/*
 * Lazy initializer for the view model's shared mutable task group list, starting empty.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem

internal object TaskItemListFactory : () -> MutableList<TaskGroupItem> {
    override fun invoke(): MutableList<TaskGroupItem> = mutableListOf()
}
