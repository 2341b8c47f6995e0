/*
 * Adds a menu item to an event through the guest event repository's addMenu call and returns a
 * Result holding either the item converted to the caller's type or an ErrorResponse. Errors thrown
 * by the repository are turned into a Failure by the fallback before map runs, so map handles only
 * Success and Failure. Repository failures are then sorted by mapError.
 */
package net.wellavik.core.domain.guest.usecases.addmenuitemtoevent

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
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

internal class AddMenuItemUseCaseImpl(
    private val guestEventRepository: GuestEventRepository,
) : AddMenuItemUseCase, Converter {
    override fun <T : Any> addMenuItem(
        eventId: Int,
        title: String,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> =
        guestEventRepository
            .addMenu(eventId, title)
            .onErrorResumeNext(AddMenuItemErrorFallback)
            .map { result ->
                when (result) {
                    is Success -> {
                        // Catching here keeps a convert exception from surfacing as an error
                        // signal on the Single; it becomes an Unexpected Failure instead.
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
     * Client errors cover NotFound and BadRequest, NoInternet keeps its own category, and every
     * other CustomError becomes Unexpected.
     */
    private fun mapError(error: CustomError): ErrorResponse = when (error) {
        is NotFound,
        is BadRequest,
        -> {
            ErrorResponse.ClientError(error)
        }
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }

    /**
     * Wraps any throwable in an Unexpected Failure typed to MenuItemEntity, which matches the
     * Result type the repository call emits.
     */
    private object AddMenuItemErrorFallback : (Throwable) -> Single<Result<MenuItemEntity, CustomError>> {
        override fun invoke(throwable: Throwable): Single<Result<MenuItemEntity, CustomError>> =
            Single.just(Failure(Unexpected(cause = throwable)))
    }
}
