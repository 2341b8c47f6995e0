// Stand-in for thoughtbot's expandable-recycler-view 1.4 (see ExpandableGroup.kt).
package com.thoughtbot.expandablerecyclerview.models

import android.widget.ExpandableListView

/** A flat list position seen as a group, or as a child of a group. */
class ExpandableListPosition(
    @JvmField val groupPos: Int,
    @JvmField val childPos: Int,
    @JvmField val flatListPos: Int,
    @JvmField val type: Int,
) {
    /** The position packed as ExpandableListView packs it, unique for each group and child. */
    val packedPosition: Long
        get() = if (type == CHILD) ExpandableListView.getPackedPositionForChild(groupPos, childPos)
        else ExpandableListView.getPackedPositionForGroup(groupPos)

    companion object {
        const val CHILD = 1
        const val GROUP = 2
    }
}
