/*
 * Fetches an event's lists from GuestEventRepository, converts each item to the type the caller
 * asks for, and maps repository errors onto ErrorResponse types. ListUnexpectedErrorMapper runs
 * before the map step and turns a stream error into a failed result. So when the repository Single
 * fails, the map step still receives a Result rather than the stream ending with an error. For
 * example, a thrown IOException becomes Failure(Unexpected) and then ErrorResponse.Unexpected,
 * whose cause is that Unexpected.
 */
package net.wellavik.core.domain.guest.usecases.getlistoflists

import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class GetListOfListsUseCaseImpl(
    private val guestEventRepository: GuestEventRepository
) : GetListOfListsUseCase, Converter {

    override fun <T : Any> fetchLists(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        guestEventRepository.getListOfLists(eventId)
            .onErrorResumeNext(ListUnexpectedErrorMapper())
            .map { result ->
                when (result) {
                    is Success -> try {
                        // Conversion is all-or-nothing: if converting any one item throws, the
                        // whole list becomes a Failure carrying that exception, and an empty list
                        // converts to an empty Success.
                        val data = result.value.map { it.convert(type) }
                        Success(data)
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(cause = e))
                    }
                    is Failure -> Failure(mapError(result.error))
                }
            }

    /**
     * A repository NotFound becomes the list-specific NotFound and NoInternet is kept. Any other
     * error, including the Unexpected made by ListUnexpectedErrorMapper, becomes
     * ErrorResponse.Unexpected, with the original error as its cause.
     */
    private fun mapError(error: CustomError): ErrorResponse {
        return when (error) {
            is NotFound -> GetListOfListsError.NotFound(cause = error)
            is NoInternet -> ErrorResponse.NoInternet(cause = error)
            else -> ErrorResponse.Unexpected(cause = error)
        }
    }

    // Turns a stream error into a failed result so the chain keeps going.
    private class ListUnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<List<ListEntity>, CustomError>> {
        override fun invoke(exception: Throwable): SingleSource<out Result<List<ListEntity>, CustomError>> {
            return Single.just(Failure(Unexpected(cause = exception)))
        }
    }
}
