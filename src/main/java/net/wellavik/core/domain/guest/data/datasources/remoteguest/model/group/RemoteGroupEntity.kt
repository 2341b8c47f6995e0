/*
 * A guest group with its members, whose list defaults to empty.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity

data class RemoteGroupEntity(val id: Int, val name: String, val guests: List<RemoteGuestEntity> = emptyList())
