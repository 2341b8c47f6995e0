/*
 * Holds what load() gets for the form. The defaults let a new guest start with no guest and with
 * empty pickers.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity

/** The guest form's data: the guest (none for a new one) and the choices its pickers offer. */
data class GuestFormInfo(
    val guest: GuestInfoEntity? = null,
    val groups: List<Option> = emptyList(),
    val events: List<EventOption> = emptyList(),
    val genders: List<Option> = emptyList(),
    val ageRanges: List<Option> = emptyList()
) {
    /**
     * The id goes onto the edited guest; the name is what the picker lists and what the label
     * shows.
     */
    data class Option(val id: Int, val name: String)
    data class EventOption(val id: Int, val title: String)
}

/** What the guest form reports once a guest is saved: its id and whether it was added. */
data class GuestSaved(val guestId: Int, val isNew: Boolean)
