/*
 * Sends internal trackings through TrackingRepository and turns the repository's CustomError
 * failures into ErrorResponse values for callers. An exception raised in the repository's Single
 * is first caught and turned into a Failure holding Unexpected. The map step then converts that
 * Failure like any other, so the Single delivers a Result value rather than ending with an error.
 */
package net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking

import io.reactivex.Single

import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.core.core_domain_tracking.domain.repositories.TrackingRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

internal class SendInternalTrackingUseCaseImpl(
    private val trackingRepository: TrackingRepository,
) : SendInternalTrackingUseCase {

    override fun sendInternalTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, ErrorResponse>> =
        trackingRepository.sendInternalTrackings(input)
            .onErrorReturn(::toUnexpectedFailure)
            .map { response ->
                when (response) {
                    is Success -> response
                    is Failure -> Failure(
                        response.error.mapCustomError(),
                    )
                }
            }

    /**
     * BadRequest and NotFound both count as client errors. Any other CustomError, including the
     * Unexpected built by toUnexpectedFailure, falls to ErrorResponse.Unexpected.
     */
    private fun CustomError.mapCustomError(): ErrorResponse = when (this) {
        is BadRequest, is NotFound -> ErrorResponse.ClientError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }

    /**
     * Keeps the thrown Throwable as the cause, so the detail is not lost when the stream error
     * becomes an ordinary Failure value.
     */
    private fun toUnexpectedFailure(throwable: Throwable): Result<Nothing, Unexpected> =
        Failure(
            Unexpected(
                cause = throwable,
            ),
        )
}
