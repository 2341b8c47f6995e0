/*
 * Asks the RSVP repository whether an email confirmation is stored under a key and returns the
 * Boolean answer. Stream errors become Unexpected failures before the map step. That step passes a
 * Success through unchanged and sorts a failure's CustomError into a response.
 */
package net.wellavik.core.domain.guest.usecases.getemailconfirmation

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestRsvpRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

class EmailConfirmationUseCaseImpl(private val guestRsvpRepository: GuestRsvpRepository) :
    EmailConfirmationUseCase {

    /**
     * The key joins the prefix and the suffix with an underscore, so a prefix of a and a suffix of
     * 42 give a_42. An empty suffix still leaves the trailing underscore.
     */
    override fun invoke(keySuffix: String): Single<Result<Boolean, ErrorResponse>> =
        guestRsvpRepository.getEmailConfirmation(getKeyScope(), getKeyPrefix() + "_" + keySuffix)
            .onErrorResumeNext(EmailConfirmationErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(mapCustomError(result.error))
                }
            }

    // Turns a stream error into an unexpected failure result
    private object EmailConfirmationErrorMapper : (Throwable) -> Single<Result<Boolean, CustomError>> {
        override fun invoke(error: Throwable): Single<Result<Boolean, CustomError>> =
            Single.just(Failure(Unexpected(cause = error)))
    }

    /**
     * Only NotFound and NoInternet keep a distinct response; every other error, including stream
     * errors, is reported as unexpected.
     */
    private fun mapCustomError(error: CustomError): ErrorResponse = when (error) {
        is NotFound -> EmailConfirmationErrorResponse.NotFound(error)
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }
}
