/*
 * Handles a guest picked in search: it closes the search, finds the picked guest's parent and
 * opens its detail in the fragment.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import kotlin.jvm.functions.Function1
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.ui.fragments.searcher.SearchFragment

internal class GuestParentSelectionHandler(
    private val searchFragment: SearchFragment,
    private val guests: List<Guest>,
    private val fragment: GuestListFragment
) : Function1<Int, Unit> {
    override fun invoke(guestId: Int) {
        searchFragment.closeSearch()
        // The selected guest is looked up among the related guests to get its parent
        val guestList = ArrayList<Guest>()
        // Only each guest's relatedGuestList is collected, so top-level guests are not searched
        // themselves.
        guests.forEach { g -> guestList += g.relatedGuestList }
        val guest = guestList.find { it.id == guestId }
        // If no related guest has that id, the parent is null and the detail opens with only the
        // id.
        val selected = guest?.parentId
        fragment.openGuestDetail(selected, guestId)
    }
}
