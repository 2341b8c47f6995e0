/*
 * Fetches an event's menu from GuestEventRepository, converts each menu item to the type the
 * caller asks for, and maps repository errors onto ErrorResponse types. MenuUnexpectedErrorMapper
 * runs before the map step, so a stream error arrives there as Failure(Unexpected) rather than
 * ending the stream. For example, a thrown IOException becomes Failure(Unexpected) and leaves as
 * ErrorResponse.Unexpected, whose cause is that Unexpected. Exceptions raised inside the map step
 * are not seen by the mapper, which is why conversion has its own try.
 */
package net.wellavik.core.domain.guest.usecases.getmenulist

import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

class GetMenuListUseCaseImpl(
    private val guestEventRepository: GuestEventRepository
) : GetMenuListUseCase, Converter {

    override fun <T : Any> fetchMenuItems(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        guestEventRepository.getEventMenu(eventId)
            .onErrorResumeNext(MenuUnexpectedErrorMapper())
            .map { result ->
                when (result) {
                    is Success -> try {
                        // Conversion is all-or-nothing: an exception on any item discards the
                        // items already converted and yields ErrorResponse.Unexpected carrying
                        // that exception, while an empty menu gives an empty Success.
                        val data = result.value.map { it.convert(type) }
                        Success(data)
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(cause = e))
                    }
                    is Failure -> Failure(mapError(result.error))
                }
            }

    /**
     * A repository BadRequest is reported as GetMenuListError.NotFound and NoInternet is kept. Any
     * other error becomes ErrorResponse.Unexpected, with the original error as its cause.
     */
    private fun mapError(error: CustomError): ErrorResponse {
        return when (error) {
            is BadRequest -> GetMenuListError.NotFound(cause = error)
            is NoInternet -> ErrorResponse.NoInternet(cause = error)
            else -> ErrorResponse.Unexpected(cause = error)
        }
    }

    // Turns a stream error into a failed result so the chain keeps going.
    private class MenuUnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<List<MenuItemEntity>, CustomError>> {
        override fun invoke(exception: Throwable): SingleSource<out Result<List<MenuItemEntity>, CustomError>> {
            return Single.just(Failure(Unexpected(cause = exception)))
        }
    }
}
