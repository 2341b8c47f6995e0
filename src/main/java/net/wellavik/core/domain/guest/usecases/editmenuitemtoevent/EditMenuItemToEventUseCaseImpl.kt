/*
 * Edits a menu item through the repository and returns the result in the type the caller asks for.
 * EditMenuItemErrorMapper first replaces any stream error with Failure(Unexpected), so the later
 * map only ever sees a Result. A MenuItemEntity is converted with Converter.convert, and a
 * CustomError becomes an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.editmenuitemtoevent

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

class EditMenuItemToEventUseCaseImpl(
    private val repository: GuestEventRepository
) : EditMenuItemToEventUseCase, Converter {

    override fun <T : Any> loadMenuItem(eventId: Int, menuItemId: Int, title: String, type: KClass<T>) =
        repository.editMenu(eventId, menuItemId, title)
            .onErrorResumeNext(EditMenuItemErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (exception: Exception) {
                        // Catching Exception here keeps a failed conversion inside the Result;
                        // without it, map would end the Single with an error.
                        Failure(ErrorResponse.Unexpected(exception))
                    }

                    is Failure -> Failure(result.error.toErrorResponse)
                }
            }

    /**
     * Only NotFound and BadRequest become a ClientError; an Unexpected produced by the mapper
     * falls through to ErrorResponse.Unexpected.
     */
    private val CustomError.toErrorResponse: ErrorResponse
        get() = when (this) {
            is NotFound, is BadRequest -> EditMenuItemToEventError.ClientError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
