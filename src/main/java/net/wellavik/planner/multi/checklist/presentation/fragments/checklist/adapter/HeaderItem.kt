/*
 * A list item that shows a header, bound from a LiveData<Header>. It cannot be selected and reuses
 * HeaderViewHolder's layout. Equality and hash come from the LiveData object, not from the Header
 * value it currently holds, so two items match only when they wrap the same LiveData.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.HeaderViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

internal class HeaderItem(
    private val header: LiveData<Header>
) : AbstractFlexibleItem<HeaderViewHolder>() {

    init {
        isSelectable = false
    }

    override fun getLayoutRes(): Int = HeaderViewHolder.layoutRes

    override fun equals(other: Any?): Boolean = other is HeaderItem && header == other.header

    override fun hashCode(): Int = header.hashCode()

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: HeaderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Hands over the LiveData itself, not its current value; reading the value is left to the
        // holder.
        holder.bindHeader(header)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): HeaderViewHolder {
        return HeaderViewHolder(view, adapter)
    }
}
