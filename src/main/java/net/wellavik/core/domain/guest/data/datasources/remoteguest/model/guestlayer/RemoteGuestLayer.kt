/*
 * Holds whether the guest-count layer shows and with what count, plus the count to send.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer

/**
 * show defaults to true.
 */
data class RemoteGuestLayerInfoEntity(val guestNumber: Int? = null, val show: Boolean = true)

data class RemoteGuestLayerInfoInput(val guestNumber: Int)
