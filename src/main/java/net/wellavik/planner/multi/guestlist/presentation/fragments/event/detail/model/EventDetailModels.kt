/*
 * Models for the event detail screen: the header counts, the tab types and the read-only groups
 * used by the status tab.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

import androidx.annotation.StringRes
import net.wellavik.planner.multi.guestlist.GuestListStrings
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

/** The event detail's header card: the event's icon and its guest counts. */
data class EventDetailHeader(
    val iconUrl: String?,
    val guestCount: Int,
    val attendingGuestCount: Int,
    val declinedGuestCount: Int
)

/** The event detail's tabs: its guests grouped by group, by RSVP status, by list, by menu or by table. */
enum class EventDetailViewType(@StringRes val stringResId: Int) {
    /**
     * Each tab carries the string resource for its label.
     */
    GROUPS(GuestListStrings.tab_groups),
    STATUS(GuestListStrings.tab_status),
    LISTS(GuestListStrings.tab_lists),
    MENUS(GuestListStrings.tab_menus),
    TABLES(GuestListStrings.tab_tables)
}

/** The guests of one RSVP status, shown as a group that can't be edited. */
class GuestStatus(val status: Guest.Status, guests: List<Guest>) : GuestListGroup(-(status.value + 1), null, guests) {
    override fun canEdit(): Boolean = false
}
