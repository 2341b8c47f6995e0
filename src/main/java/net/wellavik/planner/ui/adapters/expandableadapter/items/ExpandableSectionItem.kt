/*
 * Provides a base header row for a FlexibleAdapter that owns a list of ExpandableAdapterItem
 * children and can expand to show them. The constructor sets the children, the expanded state and
 * whether the row can be selected. Binding passes the holder's root view on to bindView, and the
 * created holder calls back into finalize. animateExpansion does nothing here, so subclasses
 * override it to animate.
 */
package net.wellavik.planner.ui.adapters.expandableadapter.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.IFlexible as FlexibleItem
import eu.davidea.viewholders.ExpandableViewHolder as ExpandableFlexibleViewHolder

abstract class ExpandableSectionItem(items: List<ExpandableAdapterItem> = emptyList(), expanded: Boolean = false, selectable: Boolean = false) :
    AbstractExpandableItem<ExpandableSectionItem.SectionViewHolder, ExpandableAdapterItem>(), IHeader<ExpandableSectionItem.SectionViewHolder> {

    /**
     * Random per instance and used by equals and hashCode, so two sections never compare equal
     * unless they are the same object.
     */
    private val sectionUuid = UUID.randomUUID()

    init {
        setSubItems(items)
        setExpanded(expanded)
        setSelectable(selectable)
    }

    override fun equals(other: Any?) = other is ExpandableSectionItem && sectionUuid == other.sectionUuid
    override fun hashCode(): Int = sectionUuid.hashCode()

    // BINDING
    override fun bindViewHolder(adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>?, holder: SectionViewHolder?, position: Int, payloads: MutableList<Any?>?) {
        bindView(holder?.itemView, position)
    }

    open fun animateExpansion() {}

    abstract fun bindView(view: View?, position: Int)

    /**
     * The holder always starts with expanded set to false, whatever this item's own expanded state
     * is.
     */
    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>?) = SectionViewHolder(view, adapter, false) { finalize() }
    abstract fun finalize()

    // VIEW HOLDER
    class SectionViewHolder(view: View?, adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>?, expanded: Boolean,
                            private val onFinalized: () -> Unit) : ExpandableFlexibleViewHolder(view, adapter, expanded) {
        fun finalize() = onFinalized()
    }
}
