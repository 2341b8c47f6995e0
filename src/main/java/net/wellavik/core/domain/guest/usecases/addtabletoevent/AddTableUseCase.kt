/*
 * Contract for adding a table to an event with a name, type, maximum capacity and optional seats,
 * returned as the requested class.
 */
package net.wellavik.core.domain.guest.usecases.addtabletoevent

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface AddTableUseCase {
    fun <T : Any> addTable(
        eventId: Int,
        name: String,
        type: String,
        maxCapacity: Int,
        seats: Int?,
        typeClass: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
