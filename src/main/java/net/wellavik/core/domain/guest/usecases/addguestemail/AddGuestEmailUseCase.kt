/*
 * Declares the contract for saving a guest's email and the error for an invalid address.
 */
package net.wellavik.core.domain.guest.usecases.addguestemail

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Saves the email of an RSVP guest. */
interface AddGuestEmailUseCase {
    fun addGuestEmail(guestId: Int, email: String): Single<Result<Boolean, ErrorResponse>>

    /**
     * Shorthand that forwards both arguments unchanged to addGuestEmail.
     */
    fun execute(guestId: Int, email: String) = addGuestEmail(guestId, email)
}

sealed class AddGuestEmailError : ErrorResponse() {
    data class InvalidEmailError(override val cause: Throwable? = null) : AddGuestEmailError()
}
