/*
 * Shows an optional guest group as an expandable header item in FlexibleAdapter that owns a list
 * of sectionable sub-items. Construction makes this item the header of each sub-item and gives the
 * same list to the adapter base as its children. The adapter state always starts collapsed, and
 * the constructor's expanded flag only reaches each GuestGroupViewHolder it creates. Binding
 * counts the GuestItemBridge children and passes the group, that count and this item to the
 * holder.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible as AdapterItem
import eu.davidea.flexibleadapter.items.AbstractExpandableItem as ExpandableItem
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.ISectionable as SectionableItem
import net.wellavik.planner.multi.guestlist.databinding.GuestGroupBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.child.GuestItemBridge
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.GuestGroupViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

class GuestGroupItem(
    val group: GuestListGroup?,
    @get:JvmName("getGroupSubItems") val subItems: List<SectionableItem<*, GuestGroupItem>>?,
    private val expanded: Boolean,
) : ExpandableItem<GuestGroupViewHolder, SectionableItem<*, GuestGroupItem>>(), IHeader<GuestGroupViewHolder> {

    /**
     * Fixed for this instance's lifetime.
     */
    private val uuid = UUID.randomUUID()

    init {
        // Register this group as the header of each of its sub-items
        this.subItems?.forEach {
            it.setHeader(this)
        }
        this.setSubItems(this.subItems)
        // The adapter sees every group as collapsed at creation, whatever the expanded argument
        // says.
        this.setExpanded(false)
    }

    fun isExpandable(): Boolean {
        // A null sub-item list still counts as expandable. An empty
        // list never does.
        return (this.subItems?.isNotEmpty() ?: true)
    }

    override fun getLayoutRes() = GuestGroupViewHolder.layoutResId

    override fun equals(other: Any?): Boolean = if (other is GuestGroupItem) {
        // Groups that both have ids match by id alone, so a group rebuilt with new contents is
        // still the same item. Without ids, the sub-item lists and expanded flags decide.
        if (group != null && other.group != null) {
            group.id == other.group.id
        } else {
            this.subItems == other.subItems && this.expanded == other.expanded
        }
    } else {
        false
    }

    /**
     * Every instance returns the same class hash, so equal items always share a hash, whichever
     * branch of equals matched.
     */
    override fun hashCode() = GuestGroupItem::class.hashCode()

    /**
     * Bind the view for current item.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<AdapterItem<RecyclerView.ViewHolder>>,
        holder: GuestGroupViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        (adapter.getItem(position) as? GuestGroupItem)?.let {
            // Only GuestItemBridge children are counted, and null sub-items give 0. For example,
            // three guest bridges plus one other sectionable child gives 3.
            val count = subItems?.count { it is GuestItemBridge } ?: 0
            holder.bindGroup(it.group, count, this@GuestGroupItem)
        }
    }

    /**
     * Create view holder.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<AdapterItem<RecyclerView.ViewHolder>>,
    ) = GuestGroupViewHolder(GuestGroupBinding.bind(view), adapter, expanded)
}
