/*
 * Holds a guest group's id, its name and its guests, empty by default.
 */
package net.wellavik.core.domain.guest.domain.entities.group

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity

data class GroupEntity(val id: Int, val name: String, val guests: List<GuestEntity> = emptyList())
