/*
 * Contract for adding a titled menu item to an event and getting the created item back as the
 * requested type.
 */
package net.wellavik.core.domain.guest.usecases.addmenuitemtoevent

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface AddMenuItemUseCase {

    fun <T : Any> addMenuItem(
        eventId: Int,
        title: String,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
