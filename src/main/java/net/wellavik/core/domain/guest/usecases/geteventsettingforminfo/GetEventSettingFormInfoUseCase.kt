package net.wellavik.core.domain.guest.usecases.geteventsettingforminfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * Use case for retrieving the event setting form info.
 *
 * Returns Result<T, ErrorResponse> so that callers can request
 * the representation they need.
 */
interface GetEventSettingFormInfoUseCase {

    /**
     * Fetch the event setting form info by event ID and convert to the specified type.
     *
     * @param id Event ID to fetch
     * @param type Target type to convert to
     * @return Single emitting Result with the requested representation or ErrorResponse
     */
    fun <T : Any> getEventSettingFormInfo(id: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>

}
