// Stand-in for thoughtbot's expandable-recycler-view 1.4 (see models/ExpandableGroup.kt).
package com.thoughtbot.expandablerecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableList
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

/** A list of groups, each shown as a row that a tap expands into its child rows or collapses again. */
abstract class ExpandableRecyclerViewAdapter<GVH : GroupViewHolder, CVH : ChildViewHolder>(
    groups: List<ExpandableGroup<*>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnGroupClickListener {

    /**
     * Expanded groups live only in ExpandableList's expandedGroupIndexes, and all start collapsed;
     * unlike the library's adapter, there is no onSaveInstanceState or onRestoreInstanceState to
     * keep them in a Bundle.
     */
    protected val expandableList = ExpandableList(groups)
    private var groupClickListener: OnGroupClickListener? = null
    private var expandCollapseListener: GroupExpandCollapseListener? = null

    val groups: List<ExpandableGroup<*>> get() = expandableList.groups

    protected open fun isGroup(viewType: Int) = viewType == ExpandableListPosition.GROUP

    /**
     * Every view type but GROUP gets a child holder, in this class and in the multi-type one,
     * where the library throws IllegalArgumentException for a type that is neither group nor
     * child.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (isGroup(viewType)) onCreateGroupViewHolder(parent, viewType).also { it.setOnGroupClickListener(this) }
        else onCreateChildViewHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listPos = expandableList.getUnflattenedPosition(position)
        val group = expandableList.getExpandableGroup(listPos)
        if (listPos.type == ExpandableListPosition.GROUP) {
            onBindGroupViewHolder(holder as GVH, position, group)
            if (isGroupExpanded(group)) holder.expand() else holder.collapse()
        } else {
            onBindChildViewHolder(holder as CVH, position, group, listPos.childPos)
        }
    }

    override fun getItemCount(): Int = expandableList.visibleItemCount

    override fun getItemViewType(position: Int): Int = expandableList.getUnflattenedPosition(position).type

    /** Expands or collapses the group tapped; returns whether it is expanded now. */
    override fun onGroupClick(flatPos: Int): Boolean {
        groupClickListener?.onGroupClick(flatPos)
        return toggleGroup(flatPos)
    }

    fun toggleGroup(flatPos: Int): Boolean {
        val listPos = expandableList.getUnflattenedPosition(flatPos)
        val expanded = !expandableList.expandedGroupIndexes[listPos.groupPos]
        expandableList.expandedGroupIndexes.put(listPos.groupPos, expanded)
        val group = expandableList.getExpandableGroup(listPos)
        val groupFlatPos = expandableList.getFlattenedGroupIndex(listPos)
        notifyItemChanged(groupFlatPos)
        // The listener hears only of groups that have children to show or hide
        if (group.itemCount > 0) {
            if (expanded) notifyItemRangeInserted(groupFlatPos + 1, group.itemCount)
            else notifyItemRangeRemoved(groupFlatPos + 1, group.itemCount)
            if (expanded) expandCollapseListener?.onGroupExpanded(group) else expandCollapseListener?.onGroupCollapsed(group)
        }
        return expanded
    }

    fun isGroupExpanded(flatPos: Int): Boolean =
        expandableList.expandedGroupIndexes[expandableList.getUnflattenedPosition(flatPos).groupPos]

    fun isGroupExpanded(group: ExpandableGroup<*>): Boolean =
        expandableList.expandedGroupIndexes[expandableList.groups.indexOf(group)]

    fun setOnGroupClickListener(listener: OnGroupClickListener?) {
        groupClickListener = listener
    }

    fun setOnGroupExpandCollapseListener(listener: GroupExpandCollapseListener?) {
        expandCollapseListener = listener
    }

    abstract fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GVH

    abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): CVH

    abstract fun onBindChildViewHolder(holder: CVH, flatPosition: Int, group: ExpandableGroup<*>, childIndex: Int)

    abstract fun onBindGroupViewHolder(holder: GVH, flatPosition: Int, group: ExpandableGroup<*>)
}

/** An expandable list whose group and child rows come in several view types. */
abstract class MultiTypeExpandableRecyclerViewAdapter<GVH : GroupViewHolder, CVH : ChildViewHolder>(
    groups: List<ExpandableGroup<*>>
) : ExpandableRecyclerViewAdapter<GVH, CVH>(groups) {

    override fun getItemViewType(position: Int): Int {
        val listPos = expandableList.getUnflattenedPosition(position)
        val group = expandableList.getExpandableGroup(listPos)
        return if (listPos.type == ExpandableListPosition.GROUP) getGroupViewType(position, group)
        else getChildViewType(position, group, listPos.childPos)
    }

    open fun getChildViewType(position: Int, group: ExpandableGroup<*>, childIndex: Int): Int = ExpandableListPosition.CHILD

    open fun getGroupViewType(position: Int, group: ExpandableGroup<*>): Int = ExpandableListPosition.GROUP

    public override fun isGroup(viewType: Int): Boolean = viewType == ExpandableListPosition.GROUP

    open fun isChild(viewType: Int): Boolean = viewType == ExpandableListPosition.CHILD
}
