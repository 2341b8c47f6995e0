/*
 * Adds a list to an event through the guest event repository and returns a Result holding either
 * the list converted to the caller's type or an ErrorResponse. A thrown repository error is first
 * replaced by a Failure through the fallback object, so the map step only ever receives Result
 * values. Repository failures then go through mapError, and conversion errors are caught inside
 * map.
 */
package net.wellavik.core.domain.guest.usecases.addlist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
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

class AddListUseCaseImpl(
    private val guestEventRepository: GuestEventRepository,
) : AddListUseCase, Converter {

    override fun <T : Any> addList(
        eventId: Int,
        name: String,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> =
        guestEventRepository
            .addList(eventId, name)
            .onErrorResumeNext(AddListErrorFallback)
            .map { result ->
                when (result) {
                    is Success -> {
                        // Conversion runs inside try so that an exception from convert becomes a
                        // Failure value; the fallback sits upstream of map and would not catch it.
                        try {
                            Success(result.value.convert(type))
                        } catch (ex: Exception) {
                            Failure(ErrorResponse.Unexpected(cause = ex))
                        }
                    }
                    is Failure -> Failure(mapError(error = result.error))
                }
            }

    /**
     * NotFound and BadRequest become client errors, NoInternet keeps its own category, and any
     * other CustomError becomes Unexpected.
     */
    private fun mapError(error: CustomError): ErrorResponse = when (error) {
        is NotFound,
        is BadRequest,
        -> ErrorResponse.ClientError(error)
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }

    /**
     * Used by onErrorResumeNext so that a thrown error arrives downstream as a normal Failure
     * carrying the throwable as its cause.
     */
    private object AddListErrorFallback : (Throwable) -> Single<Result<ListEntity, CustomError>> {
        override fun invoke(throwable: Throwable): Single<Result<ListEntity, CustomError>> =
            Single.just(Failure(Unexpected(cause = throwable)))
    }
}
