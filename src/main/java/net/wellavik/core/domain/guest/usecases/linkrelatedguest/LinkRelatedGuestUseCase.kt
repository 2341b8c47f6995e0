/*
 * Declares a guest-linking use case that holds a GuestRepository and implements its contract plus
 * Converter, with no members of its own.
 */
package net.wellavik.core.domain.guest.usecases.linkrelatedguest

import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.interfaces.Converter

class LinkRelatedGuestUseCase(
    private val guestRepository: GuestRepository
): LinkRelatedGuestUseCaseContract, Converter {
}
