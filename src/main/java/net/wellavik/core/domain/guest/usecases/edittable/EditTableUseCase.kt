package net.wellavik.core.domain.guest.usecases.edittable

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

/**
 * Callers pick the type of the success value through typeClass; failures come back inside the
 * Result as an ErrorResponse.
 */
interface EditTableUseCase {
    /**
     * Returns the response to a request to edit a table.
     *
     * @return a Single of the response.
     */
    operator fun <T : Any> invoke(
        eventId: Int,
        tableId: Int,
        name: String,
        type: String,
        seats: Int,
        position: Int?,
        typeClass: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
