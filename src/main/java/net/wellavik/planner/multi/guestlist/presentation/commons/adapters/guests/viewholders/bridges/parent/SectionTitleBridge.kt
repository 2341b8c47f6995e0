/*
 * Header item that shows a section title with an optional click callback through a
 * ParentHeaderViewHolder. Creation binds the inflated view, and each bind re-sends the title and
 * callback unchanged, nulls included.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible as FlexibleItem
import net.wellavik.planner.multi.guestlist.databinding.ItemSectionTitleBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.ParentHeaderViewHolder

class SectionTitleBridge(
    private val title: String?,
    private val onClick: (() -> Unit)?
) : AbstractHeaderItem<ParentHeaderViewHolder>() {

    override fun equals(other: Any?): Boolean {
        // Titles compare by string content. Callbacks must be the same object or both null.
        return other is SectionTitleBridge
                && title == other.title
                && onClick == other.onClick

    }

    override fun hashCode(): Int {
        // With a null title and a null callback the hash is 0. With title "Family" and no callback
        // it is just "Family".hashCode().
        return (title?.hashCode() ?: 0) + (onClick?.hashCode() ?: 0)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>,
        holder: ParentHeaderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The holder receives a possibly null title as is.
        holder.bindTitle(title, onClick)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>
    ): ParentHeaderViewHolder {
        val binding = ItemSectionTitleBinding.bind(view)
        return ParentHeaderViewHolder(binding, adapter)
    }

    override fun getLayoutRes(): Int {
        return ParentHeaderViewHolder.layoutId
    }
}
