/*
 * Contract for editing an event's menu item by id and title, returning it as the caller's chosen
 * class or an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.editmenuitemtoevent

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface EditMenuItemToEventUseCase {

    fun <T : Any> loadMenuItem(eventId: Int, menuItemId: Int, title: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
