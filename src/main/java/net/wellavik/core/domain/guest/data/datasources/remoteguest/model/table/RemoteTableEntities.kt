/*
 * Holds the seating tables of an event, and a table returned with its guests.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity

/**
 * type is text, while customType is an optional Int.
 */
data class RemoteTableEntity(
    val id: Int,
    val eventId: Int,
    val name: String,
    val type: String,
    val size: Int,
    val customType: Int? = null,
    val guestCount: Int = 0
)

/**
 * The table with its guests, which default to an empty list.
 */
data class RemoteTableResponseEntity(val table: RemoteTableEntity, val guests: List<RemoteGuestEntity> = emptyList())
