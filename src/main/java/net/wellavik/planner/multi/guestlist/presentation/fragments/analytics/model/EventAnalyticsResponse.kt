/*
 * Data classes for the analytics sheet: an event's totals and the rows for each of its four lists.
 * Every field has a default.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** The analytics of an event (or of the whole guest list): guests by status, gender, group and menu. */
data class EventAnalyticsResponse(
    val eventId: Int? = null,
    val guestCount: Int = 0,
    val stats: List<GuestStatsItem> = emptyList(),
    val genders: List<GenderInfoItem> = emptyList(),
    val groups: List<GroupsInfoItem> = emptyList(),
    val menus: List<MenuInfoItem> = emptyList(),
    val trackingInfo: NativeDataTracking = NativeDataTracking()
)

/**
 * count is nullable here and in MenuInfoItem, unlike the gender and group rows.
 */
data class GuestStatsItem(val title: String?, val count: Int?, val iconUrl: String? = null)

/**
 * colorHex is an optional colour string for the row and defaults to null.
 */
data class GenderInfoItem(val title: String?, val count: Int, val colorHex: String? = null)

data class GroupsInfoItem(val title: String?, val count: Int, val colorHex: String? = null)

data class MenuInfoItem(val title: String?, val count: Int?)
