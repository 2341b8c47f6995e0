// Stand-in for thoughtbot's expandable-recycler-view 1.4 (see models/ExpandableGroup.kt).
package com.thoughtbot.expandablerecyclerview.listeners

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

fun interface OnGroupClickListener {
    /** Returns whether the group is expanded after the click. */
    fun onGroupClick(flatPos: Int): Boolean
}

interface GroupExpandCollapseListener {
    fun onGroupExpanded(group: ExpandableGroup<*>)
    fun onGroupCollapsed(group: ExpandableGroup<*>)
}
