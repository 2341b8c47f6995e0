/*
 * Describes events in the guest-list backend: an event summary, its detail with guests, lists,
 * menus and tables, its analytics, the event form, and the guests that were not added. Lists
 * default to empty and counts to zero, so a Kotlin caller can leave them out.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event

import com.google.gson.JsonElement
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity

/**
 * trackMeals and seatingChart are the event's two settings, both false by default.
 */
data class RemoteEventEntity(
    val id: Int,
    val title: String,
    val subtitle: String? = null,
    val iconUrl: String? = null,
    val guestCount: Int = 0,
    val trackMeals: Boolean = false,
    val seatingChart: Boolean = false
)

/**
 * The event is required, and each collection around it defaults to empty.
 */
data class RemoteEventDetailEntity(
    val event: RemoteEventEntity,
    val guests: List<RemoteGuestEntity> = emptyList(),
    val lists: List<RemoteListEntity> = emptyList(),
    val menus: List<RemoteMenuItemEntity> = emptyList(),
    val tables: List<RemoteTableEntity> = emptyList(),
    val trackingInfo: JsonElement? = null
)

/**
 * One analytics row, such as a stat, gender, group or menu. colorHex is kept as text.
 */
data class RemoteAnalyticsItemEntity(val title: String, val count: Int, val iconUrl: String? = null, val colorHex: String? = null)

/**
 * The same row type serves the four breakdowns: stats, genders, groups and menus.
 */
data class RemoteEventAnalyticsEntity(
    val eventId: Int? = null,
    val guestCount: Int = 0,
    val stats: List<RemoteAnalyticsItemEntity> = emptyList(),
    val genders: List<RemoteAnalyticsItemEntity> = emptyList(),
    val groups: List<RemoteAnalyticsItemEntity> = emptyList(),
    val menus: List<RemoteAnalyticsItemEntity> = emptyList(),
    val trackingInfo: JsonElement? = null
)

/**
 * The form used to create or edit an event.
 */
data class RemoteEventFormEntity(
    val event: EventInfo,
    val settings: Settings,
    val trackingInfo: JsonElement? = null
) {
    /**
     * id is nullable while title is required.
     */
    data class EventInfo(val isDefault: Boolean, val id: Int?, val title: String)
    /**
     * The same two flags as in RemoteEventEntity.
     */
    data class Settings(val trackMeals: Boolean, val seatingChart: Boolean)
}

/**
 * The guests the backend reports as not added.
 */
data class RemoteEventGuestsNotAddedEntity(val guests: List<RemoteGuestEntity> = emptyList())
