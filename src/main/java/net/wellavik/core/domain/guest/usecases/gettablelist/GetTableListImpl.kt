/*
 * Loads an event's tables from the guest event repository and turns the outcome into a Single of
 * Result with ErrorResponse failures. Any error thrown on the stream is first replaced by a
 * Failure through TableListErrorMapper, so the map step receives every outcome as a Result value
 * rather than an Rx error.
 */
package net.wellavik.core.domain.guest.usecases.gettablelist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter

class GetTableListImpl(
    private val guestEventRepository: GuestEventRepository
) : GetTableList, Converter {

    override fun <T : Any> getTableList(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        guestEventRepository.getTableList(eventId)
            .onErrorResumeNext(TableListErrorMapper::invoke)
            .map { result ->
                when (result) {
                    is Success -> try {
                        // Each entity is converted to the requested type; if any conversion
                        // throws, even with an Error, the whole list becomes a Failure and no
                        // partial list is returned.
                        Success(result.value.map { entity -> entity.convert(type) })
                    } catch (ex: Throwable) {
                        Failure(ErrorResponse.Unexpected(ex))
                    }
                    is Failure -> Failure(mapError(result.error))
                }
            }

    /**
     * NotFound becomes ClientError and NoInternet stays NoInternet; anything else, including the
     * Unexpected made by TableListErrorMapper from a thrown exception, becomes
     * ErrorResponse.Unexpected.
     */
    private fun mapError(error: CustomError): ErrorResponse = when (error) {
        is NotFound -> ErrorResponse.ClientError(error)
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }
}
