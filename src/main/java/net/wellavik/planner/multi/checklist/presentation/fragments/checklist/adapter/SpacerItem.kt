/*
 * An empty, non-selectable list item that takes up one row using ParentSectionViewHolder's layout.
 * Every SpacerItem is equal to every other, and the hash comes from the class, so any two spacers
 * count as the same item.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.ParentSectionViewHolder

internal class SpacerItem : AbstractFlexibleItem<ParentSectionViewHolder>() {

    init {
        isSelectable = false
    }

    override fun getLayoutRes(): Int = ParentSectionViewHolder.layoutRes

    override fun equals(other: Any?): Boolean {
        return other is SpacerItem
    }

    /**
     * Same value for every instance, which matches equals treating all spacers as equal.
     */
    override fun hashCode(): Int = javaClass.hashCode()

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ParentSectionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No binding logic needed
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ParentSectionViewHolder {
        return ParentSectionViewHolder(view, adapter)
    }
}
