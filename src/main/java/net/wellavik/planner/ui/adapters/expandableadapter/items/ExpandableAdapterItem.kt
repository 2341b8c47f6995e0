/*
 * Provides a base child row for a FlexibleAdapter whose header is an ExpandableSectionItem,
 * leaving drawing and cleanup to subclasses. The adapter's bind call is passed on to bindView with
 * the holder's root view. The holder it creates carries a callback to the item's finalize, so code
 * that has only the holder can trigger the item's cleanup.
 */
package net.wellavik.planner.ui.adapters.expandableadapter.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible as FlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder

abstract class ExpandableAdapterItem : AbstractSectionableItem<ExpandableAdapterItem.ExpandableViewHolder, ExpandableSectionItem>(null) {
    /**
     * Each instance gets its own random value, so equals and hashCode treat two items as equal
     * only when they are the same object, even if their content matches.
     */
    private val itemUuid = UUID.randomUUID()

    override fun equals(other: Any?) = other is ExpandableAdapterItem && itemUuid == other.itemUuid
    override fun hashCode(): Int = itemUuid.hashCode()


    // BINDING
    override fun bindViewHolder(adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>?, holder: ExpandableViewHolder?, position: Int, payloads: MutableList<Any?>?) {
        bindView(holder?.itemView, position)
    }

    abstract fun bindView(view: View?, position: Int)

    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>?) = ExpandableViewHolder(view, adapter) { finalize() }
    abstract fun finalize()

    class ExpandableViewHolder(view: View?, adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>?, private val onFinalized: () -> Unit) : FlexibleViewHolder(view, adapter) {
        fun finalize() = onFinalized()
    }
}
