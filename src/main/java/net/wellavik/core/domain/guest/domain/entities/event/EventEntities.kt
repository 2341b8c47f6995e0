/*
 * Read models for events: EventEntity is the summary row, and EventDetailEntity,
 * EventAnalyticsEntity and EventFormEntity bundle more data around an event. Every collection
 * defaults to an empty list and every trackingInfo to null, so an instance built with only its
 * required values is complete. trackingInfo stays an unparsed Gson JsonElement.
 */
package net.wellavik.core.domain.guest.domain.entities.event

import com.google.gson.JsonElement
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity

/** An event of the wedding (ceremony, dinner...), as listed on the guest-list home. */
data class EventEntity(
    val id: Int,
    val title: String,
    val subtitle: String? = null,
    val iconUrl: String? = null,
    val guestCount: Int = 0,
    val trackMeals: Boolean = false,
    val seatingChart: Boolean = false
)

/**
 * Returned by GuestEventRepository.getEvent. It nests the full EventEntity rather than its id, so
 * the event's flags and guest count travel with the detail.
 */
data class EventDetailEntity(
    val event: EventEntity,
    val guests: List<GuestEntity> = emptyList(),
    val lists: List<ListEntity> = emptyList(),
    val menus: List<MenuItemEntity> = emptyList(),
    val tables: List<TableEntity> = emptyList(),
    val trackingInfo: JsonElement? = null
)

/** One bar of the analytics screen: a status, gender, group or menu with its guest count. */
data class AnalyticsItemEntity(
    val title: String,
    val count: Int,
    val iconUrl: String? = null,
    val colorHex: String? = null
)

/**
 * Returned both by getEventAnalytics and by getHomeAnalytics, which takes no event id, so eventId
 * is nullable and defaults to null. The four lists share AnalyticsItemEntity.
 */
data class EventAnalyticsEntity(
    val eventId: Int? = null,
    val guestCount: Int = 0,
    val stats: List<AnalyticsItemEntity> = emptyList(),
    val genders: List<AnalyticsItemEntity> = emptyList(),
    val groups: List<AnalyticsItemEntity> = emptyList(),
    val menus: List<AnalyticsItemEntity> = emptyList(),
    val trackingInfo: JsonElement? = null
)

/** The event-settings form: the event's name and id, its two flags and the page's tracking script. */
data class EventFormEntity(
    val event: EventInfo,
    val settings: Settings,
    val trackingInfo: JsonElement? = null
) {
    /**
     * Its id is nullable, unlike EventEntity.id, and isDefault is a separate flag.
     */
    data class EventInfo(val isDefault: Boolean, val id: Int?, val title: String)
    /**
     * The same two flags that EventEntity carries as trackMeals and seatingChart.
     */
    data class Settings(val trackMeals: Boolean, val seatingChart: Boolean)
}

/**
 * Returned by getGuestListNotAdded; the wrapper defaults to an empty list.
 */
data class EventGuestsNotAddedEntity(val guests: List<GuestEntity> = emptyList())
