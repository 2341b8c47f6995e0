package net.wellavik.core.domain.guest.domain.entities.guestlayer

/** The home's guest layer: the number of guests the couple expects, once given. */
data class GuestLayerInfoEntity(val guestNumber: Int? = null, val show: Boolean = true)
