package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_flexible_adapter.b
import net.wellavik.libraries.lib_flexible_adapter.items.c
import net.wellavik.libraries.lib_flexible_adapter.items.g
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.ParentSectionViewHolder

/**
 * A data-less row that reuses the parent section layout and holder and never binds anything.
 */
class SpacerItem : c<ParentSectionViewHolder>() {

    init {
        u(false)
    }

    override fun e(): Int = ParentSectionViewHolder.layoutRes

    /**
     * Every spacer equals every other and shares one hash, so equality checks treat all spacers as
     * the same item.
     */
    override fun equals(other: Any?): Boolean {
        return other is SpacerItem
    }

    override fun hashCode(): Int = javaClass.hashCode()

    /**
     * Intentionally empty; the holder keeps whatever its view already shows.
     */
    override fun i(
        adapter: b<g<RecyclerView.ViewHolder>>,
        holder: ParentSectionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No binding logic needed
    }

    override fun r(
        view: View,
        adapter: b<g<RecyclerView.ViewHolder>>
    ): ParentSectionViewHolder {
        return ParentSectionViewHolder(view, adapter)
    }
}
