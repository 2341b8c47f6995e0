/*
 * Base for expandable parent rows whose sticky-header flag defaults to
 * ChecklistAdapter.KEEP_HEADERS unless a subclass passes its own value to the ExpandableViewHolder
 * constructor.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.ExpandableViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapter

abstract class ParentViewHolderBase<T>(
    view: View,
    adapter: FlexibleAdapter<*>,
    stickyHeader: Boolean = ChecklistAdapter.KEEP_HEADERS
) : ExpandableViewHolder(view, adapter, stickyHeader)
