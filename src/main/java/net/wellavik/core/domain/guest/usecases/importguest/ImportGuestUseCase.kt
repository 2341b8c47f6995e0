/*
 * Imports a batch of contacts as guests and reports the outcome as a Result rather than a stream
 * error. The input is converted to the repository's own input type and the repository call runs.
 * Any thrown error is folded into a Failure, and every Failure's error is then remapped into the
 * ErrorResponse hierarchy.
 */
package net.wellavik.core.domain.guest.usecases.importguest

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class ImportGuestUseCase(
    private val guestRepository: GuestRepository
):  ImportGuestUseCaseContract, Converter {
    override fun invoke(input: ImportGuestInput): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.importGuests(
            input.convert(net.wellavik.core.domain.guest.domain.entities.inputs.ImportGuestInput::class)
        ).onErrorResumeNext {
            // This comes before map, so a thrown error also reaches the subscriber as a Failure
            // and passes through mapError below.
            Single.just(Failure(Unexpected(cause = it)))
        }.map { result ->
            when (result) {
                is Failure -> Failure(result.error.mapError())
                is Success -> result
            }
        }

    /**
     * BadRequest and NotFound become the import-specific NotImported, unlike the ClientError used
     * when moving guests; NoInternet stays distinct and anything else is unexpected.
     */
    private fun CustomError.mapError(): ErrorResponse = when (this) {
        is BadRequest, is NotFound -> ImportGuestError.NotImported(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
