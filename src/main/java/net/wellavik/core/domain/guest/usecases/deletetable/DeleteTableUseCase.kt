/*
 * Deletes a table of an event through the guest event repository and reshapes the outcome for
 * callers. DeleteTableErrorMapper first turns stream errors into Failure values, so the following
 * map sees every outcome as a Result. It then only has to translate the CustomError side into an
 * ErrorResponse, while a Success passes through unchanged.
 */
package net.wellavik.core.domain.guest.usecases.deletetable

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

internal class DeleteTableUseCase(
    private val guestEventRepository: GuestEventRepository
) : DeleteTable {

    override fun deleteTable(eventId: Int, tableId: Int): Single<Result<Boolean, ErrorResponse>> =
        guestEventRepository
            .deleteTable(eventId = eventId, tableId = tableId)
            .onErrorResumeNext(DeleteTableErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toErrorResponse())
                }
            }

    /**
     * NotFound and BadRequest are reported as DeleteTableError.ClientError; a missing connection
     * and any other error, the Unexpected built by DeleteTableErrorMapper included, keep their kind.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NotFound, is BadRequest -> DeleteTableError.ClientError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
