/*
 * Clears the searcher, then opens the guest form for the picked id, using the parent id from that
 * id's related-guest entry.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.jvm.functions.Function1
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.ui.fragments.searcher.SearchFragment

class ParentGuestLookupAction(
    private val searcher: SearchFragment,
    private val guests: List<Guest>,
    private val fragment: EventDetailFragment,
) : Function1<Int, Unit> {
    override fun invoke(id: Int) {
        searcher.clearResults()
        val hosts = guests.flatMap { it.relatedGuestList }
        // The first match across all related lists wins, and no match gives openGuestForm(null,
        // id).
        val container = hosts.firstOrNull { it.id == id }
        fragment.openGuestForm(container?.parentId, id)
    }
}
