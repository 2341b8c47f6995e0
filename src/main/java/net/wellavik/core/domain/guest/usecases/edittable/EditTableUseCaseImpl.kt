/*
 * Edits a table of an event through the guest event repository and turns the reply into a result
 * of the type the caller asks for. An error signalled by the repository stream first becomes an
 * Unexpected failure. A successful TableEntity is then converted to typeClass, and every failure
 * ends as a ClientError response.
 */
package net.wellavik.core.domain.guest.usecases.edittable

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import kotlin.reflect.KClass

class EditTableUseCaseImpl(private val guestEventRepository: GuestEventRepository) : EditTableUseCase,
    Converter {

    /**
     * position may be null and is passed on to the repository unchanged; the other arguments are
     * forwarded as given.
     */
    override fun <T : Any> invoke(
        eventId: Int,
        tableId: Int,
        name: String,
        type: String,
        seats: Int,
        position: Int?,
        typeClass: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        guestEventRepository.editTable(eventId, tableId, name, type, seats, position)
            .onErrorResumeNext(EditTableErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> try {
                        // If the conversion throws, the exception is caught below, so the Single
                        // emits a Failure instead of ending with an error.
                        Success(result.value.convert(typeClass))
                    } catch (e: Exception) {
                        // Conversion errors get the same ClientError response as repository
                        // errors, wrapping the exception itself.
                        Failure(EditTableErrorResponse.ClientError(e))
                    }

                    is Failure -> Failure(mapCustomError(result.error))
                }
            }

    // Turns a stream error into an unexpected failure result
    private object EditTableErrorMapper : (Throwable) -> Single<Result<TableEntity, CustomError>> {
        override fun invoke(error: Throwable): Single<Result<TableEntity, CustomError>> =
            Single.just(Failure(Unexpected(cause = error)))
    }

    // Every repository error is reported the same way
    private fun mapCustomError(error: CustomError): ErrorResponse = EditTableErrorResponse.ClientError(error)
}
