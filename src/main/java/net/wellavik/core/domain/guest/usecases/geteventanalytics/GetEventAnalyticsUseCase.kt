package net.wellavik.core.domain.guest.usecases.geteventanalytics

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * Use-case contract for retrieving event analytics.
 *
 * @return Single<Result<T, ErrorResponse>> with the requested
 *         representation or an ErrorResponse.
 */
interface GetEventAnalyticsUseCase {

    /**
     * Fetch event analytics and convert them to the requested type.
     *
     * @return Single emitting Result with the requested representation or ErrorResponse
     */
    fun <T : Any> getEventAnalytics(id: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
