package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

/** A loaded checklist: its header and its groups as adapter items. */
data class ChecklistData(val header: Header, val taskGroups: List<TaskGroupItem>)

/** The checklist's adapter, as its rows name it. */
internal typealias ChecklistTaskAdapter = ChecklistAdapter
