/*
 * Runs the repository's list edit and reshapes its outcome for callers. EditListErrorMapper first
 * turns any stream error into Failure(Unexpected). The map step then either converts the
 * ListEntity to the requested type or translates the CustomError into an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.editlist

import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Success
import kotlin.reflect.KClass

class EditListUseCaseImpl(
    private val repository: GuestEventRepository
) : EditListUseCase, Converter {

    override fun <T : Any> loadList(eventId: Int, listId: Int, name: String, type: KClass<T>) = repository.editList(eventId, listId, name)
        .onErrorResumeNext(EditListErrorMapper)
        .map { result ->
            when (result) {
                is Success -> try {
                    // Conversion failures are caught so they come back as a Failure rather than as
                    // a stream error.
                    Success(result.value.convert(type))
                } catch (exception: Exception) {
                    Failure(ErrorResponse.Unexpected(exception))
                }
                is Failure -> Failure(result.error.toErrorResponse)
            }
        }

    /**
     * A thrown IOException reaches this point as Unexpected via the mapper, so it maps to
     * ErrorResponse.Unexpected, not NoInternet.
     */
    private val CustomError.toErrorResponse: ErrorResponse
        get() = when (this) {
            is NotFound, is BadRequest -> EditListError.ClientError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
