/*
 * Contract for adding a named list to an event and getting the created list back as the requested
 * type.
 */
package net.wellavik.core.domain.guest.usecases.addlist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface AddListUseCase {

    fun <T : Any> addList(
        eventId: Int,
        name: String,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
