package net.wellavik.core.domain.guest.usecases.getevent

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * Use case for retrieving event details.
 *
 * Returns Result<T, ErrorResponse> so that callers can request
 * the representation they need.
 */
interface GetEventUseCase {

    /**
     * Fetch event details by event ID and convert to the specified type.
     *
     * @param id Event ID to fetch
     * @param type The target class to convert to
     * @return Single emitting Result with the requested representation or ErrorResponse
     */
    fun <T : Any> getEvent(id: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>

}
