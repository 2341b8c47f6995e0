/*
 * Holds a menu with its guest count, and a guest request form with its message, guests and
 * tracking info.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model

import com.google.gson.JsonElement
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity

// The backend's models, in the shapes it sends; the repositories convert them to the domain entities by field name.

data class RemoteMenuItemEntity(val id: Int, val name: String, val guestCount: Int = 0)

/**
 * Every field has a default, so the form can be built with no arguments.
 */
data class RemoteRequestFormEntity(
    val message: String? = null,
    val guests: List<RemoteGuestEntity> = emptyList(),
    val trackingInfo: JsonElement? = null
)
