/*
 * A guest list with its guest count, zero by default.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list

data class RemoteListEntity(val id: Int, val name: String, val guestCount: Int = 0)
