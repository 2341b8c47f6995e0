/*
 * Immutable holders for the guest-list screens: the home summary, tables, an event's detail and
 * the guests not yet in an event. Every list defaults to empty and every count to 0, so a holder
 * can be built from partial data. All are data classes, so equality and copy() go by every
 * constructor field.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** The guest-list home: the events, the guests by group and how many RSVP answers wait. */
data class GuestHome(
    val guestCount: Int = 0,
    val pendingGuestCount: Int = 0,
    val events: List<GuestEvent> = emptyList(),
    val groups: List<GuestListGroup> = emptyList(),
    val trackingInfo: NativeDataTracking? = null
)

/** A table of an event's seating chart; [size] is its number of seats. */
data class GuestTable(
    val id: Int,
    val eventId: Int,
    val name: String,
    val type: String,
    val size: Int,
    val guestCount: Int = 0
)

/** A table with the guests seated at it. */
data class GuestTableDetail(val table: GuestTable, val guests: List<Guest> = emptyList())

/** An event with its guests and what hangs from it. */
data class EventDetail(
    val event: Event,
    val guests: List<Guest> = emptyList(),
    val lists: List<GuestList> = emptyList(),
    val menus: List<GuestMenu> = emptyList(),
    val tables: List<GuestTable> = emptyList(),
    val trackingInfo: NativeDataTracking? = null
) {
    /**
     * Nested so the detail's event carries its two settings, which default to off; guestCount
     * defaults to 0 like the other counts.
     */
    data class Event(
        val id: Int,
        val title: String,
        val iconUrl: String? = null,
        val guestCount: Int = 0,
        val trackMeals: Boolean = false,
        val seatingChart: Boolean = false
    )
}

/** The guests of the couple's list who are not in an event yet. */
data class GuestsNotAdded(val guests: List<Guest> = emptyList())
