/*
 * Adds an email to a guest through the RSVP repository. Errors the call raises become
 * Failure(Unexpected) through GuestEmailErrorMapper. A Success passes through unchanged, and a
 * failure's CustomError is mapped to an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.addguestemail

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestRsvpRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

internal class GuestEmailAddUseCase(
    private val guestRsvpRepository: GuestRsvpRepository
) : AddGuestEmailUseCase {

    override fun addGuestEmail(
        guestId: Int,
        email: String,
    ): Single<Result<Boolean, ErrorResponse>> {
        // The error mapper is installed before map, so a repository error reaches map as a Failure
        // and is translated like any other failure.
        return guestRsvpRepository.addGuestEmail(guestId, email).onErrorResumeNext(GuestEmailErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toErrorResponse())
                }
            }
    }

    /**
     * NotFound and BadRequest both reach the caller as InvalidEmailError, NoInternet keeps its own
     * case, and everything else becomes ErrorResponse.Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NotFound, is BadRequest -> AddGuestEmailError.InvalidEmailError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
