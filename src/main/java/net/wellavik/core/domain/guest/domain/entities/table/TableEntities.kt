/*
 * Seating-chart data: TableEntity is one table, with its type as free text and an optional Int
 * customType, and TableResponseEntity pairs a table with a list of guests.
 */
package net.wellavik.core.domain.guest.domain.entities.table

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity

/** A table of an event's seating chart; [size] is its number of seats. */
data class TableEntity(
    val id: Int,
    val eventId: Int,
    val name: String,
    val type: String,
    val size: Int,
    val customType: Int? = null,
    val guestCount: Int = 0
)

data class TableResponseEntity(val table: TableEntity, val guests: List<GuestEntity> = emptyList())
