/*
 * The guest-list home as the backend sends it, shaped like GuestHomeEntity but holding the remote
 * event and group models.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home

import com.google.gson.JsonElement
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity

/**
 * When built without them, counts default to 0, lists to empty and trackingInfo to null, so
 * trackingInfo stays as an untyped JSON tree.
 */
data class RemoteGuestHomeEntity(
    val guestCount: Int = 0,
    val pendingGuestCount: Int = 0,
    val events: List<RemoteEventEntity> = emptyList(),
    val groups: List<RemoteGroupEntity> = emptyList(),
    val trackingInfo: JsonElement? = null
)
