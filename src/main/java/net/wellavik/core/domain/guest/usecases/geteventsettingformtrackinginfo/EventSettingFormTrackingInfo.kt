/*
 * Declares one operation that fetches tracking data and delivers it, converted to the requested
 * class, inside a Single Result.
 */
package net.wellavik.core.domain.guest.usecases.geteventsettingformtrackinginfo

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface EventSettingFormTrackingInfo {
    fun <T : Any> fetchTrackingInfo(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
