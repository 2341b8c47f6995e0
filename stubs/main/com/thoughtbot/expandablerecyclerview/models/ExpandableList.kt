// Stand-in for thoughtbot's expandable-recycler-view 1.4 (see ExpandableGroup.kt).
package com.thoughtbot.expandablerecyclerview.models

import android.util.SparseBooleanArray

/** The groups and which of them are expanded, seen as one flat list: each group row, then its children when expanded. */
class ExpandableList(@JvmField val groups: List<ExpandableGroup<*>>) {
    /**
     * A SparseBooleanArray here, where the library keeps a boolean array sized to the groups; an
     * index never put reads false, so all groups start collapsed.
     */
    @JvmField
    val expandedGroupIndexes = SparseBooleanArray()

    private fun visibleRows(group: Int) = if (expandedGroupIndexes[group]) groups[group].itemCount + 1 else 1

    val visibleItemCount: Int get() = groups.indices.sumOf { visibleRows(it) }

    fun getUnflattenedPosition(flatPos: Int): ExpandableListPosition {
        var first = 0
        for (group in groups.indices) {
            val rows = visibleRows(group)
            if (flatPos < first + rows) {
                return if (flatPos == first) ExpandableListPosition(group, -1, flatPos, ExpandableListPosition.GROUP)
                else ExpandableListPosition(group, flatPos - first - 1, flatPos, ExpandableListPosition.CHILD)
            }
            first += rows
        }
        throw IndexOutOfBoundsException("Position $flatPos is past the list's $visibleItemCount rows")
    }

    fun getFlattenedGroupIndex(listPosition: ExpandableListPosition): Int = getFlattenedGroupIndex(listPosition.groupPos)

    fun getFlattenedGroupIndex(group: ExpandableGroup<*>): Int = getFlattenedGroupIndex(groups.indexOf(group))

    private fun getFlattenedGroupIndex(group: Int): Int = (0 until group).sumOf { visibleRows(it) }

    fun getFlattenedChildIndex(listPosition: ExpandableListPosition): Int =
        getFlattenedGroupIndex(listPosition.groupPos) + listPosition.childPos + 1

    fun getFlattenedFirstChildIndex(listPosition: ExpandableListPosition): Int = getFlattenedGroupIndex(listPosition) + 1

    fun getExpandableGroupItemCount(listPosition: ExpandableListPosition): Int = groups[listPosition.groupPos].itemCount

    fun getExpandableGroup(listPosition: ExpandableListPosition): ExpandableGroup<*> = groups[listPosition.groupPos]
}
