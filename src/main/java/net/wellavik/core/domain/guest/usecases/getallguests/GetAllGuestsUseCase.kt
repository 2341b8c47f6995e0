package net.wellavik.core.domain.guest.usecases.getallguests

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

/**
 * The type argument picks what the successful value is converted into; failures are returned
 * inside the Result.
 */
interface GetAllGuestsUseCase {
    /**
     * Returns the response to a request to get all guests.
     *
     * @return a Single of the response.
     */
    operator fun <T : Any> invoke(
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
