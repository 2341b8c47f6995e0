/*
 * Adapts guest and guest-group items on top of the base adapter b and forwards user actions
 * through optional callback properties. Attaching to a RecyclerView applies a fixed configuration:
 * no drag, swipe or scroll animations, headers shown at start only when headersEnabled is set, and
 * items expanded at start. onReadyListener fires after each update the base adapter reports
 * through onPostUpdate and after a group row is clicked, so callers can react once the list has
 * settled.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests

import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter as b
import eu.davidea.flexibleadapter.items.IFlexible as g
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.GuestGroupViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

class GuestAdapter(list: List<g<*>>? = null, private val headersEnabled: Boolean) : b<g<*>>(list) {

    var multiSelect: Boolean = false
    var enabled: Boolean = true

    var onGuestSelected: ((Guest, isSelected: Boolean) -> Unit)? = null
    var onGroupClickListener: ((GuestListGroup, position: Int) -> Unit)? = null
    var onGuestAction: ((parentId: Int?, guestId: Int?) -> Unit)? = null
    var onPositionChangedListener: ((Int?) -> Unit)? = null
    var onReadyListener: (() -> Unit)? = null

    override fun onPostUpdate() {
        super.onPostUpdate()
        onReadyListener?.invoke()
    }

    fun configureAdapter() {

        setAnimationOnForwardScrolling(false)

        setLongPressDragEnabled(false)
        setAnimationOnReverseScrolling(false)
        setDisplayHeadersAtStartUp(headersEnabled)
        setAutoScrollOnExpand(true)
        setSwipeEnabled(false)
        setHandleDragEnabled(false)

        expandItemsAtStartUp()

        addListener(b.OnItemClickListener { _, position ->
            (recyclerView.findViewHolderForAdapterPosition(position) as? GuestGroupViewHolder)?.let {
                it.animateIfExpandable()
                // Fires only when the clicked row is a group holder; clicks on other rows do
                // nothing here.
                onReadyListener?.invoke()
            }
            false
        })
    }

    fun findParentPosition(): Int {
        // Returns the adapter position of the first group item, or -1 when the current items hold
        // none.
        return currentItems
            .indexOfFirst { it is GuestGroupItem }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        configureAdapter()
    }

    fun updateGuestSelection(guest: Guest, isSelected: Boolean) {
        // Stores the choice on the Guest itself before notifying, so the listener sees the updated
        // flag.
        guest.selected = isSelected
        onGuestSelected?.invoke(guest, isSelected)
    }

    fun notifyGuestAction(guest: Guest) {
        onGuestAction?.invoke(guest.parentId, guest.id)
    }

    fun onGroupClick(guestListGroup: GuestListGroup, position: Int) {
        onGroupClickListener?.invoke(guestListGroup, position)
    }

    fun updateItems(items: List<g<*>>, animate: Boolean) {
        updateDataSet(items, animate)
    }
}
