/*
 * Contract for fetching share screen tracking info, converted to the caller's type, as a Single
 * Result with ErrorResponse failures.
 */
package net.wellavik.core.domain.guest.usecases.gettrackinginfoforsharescreen

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetTrackingInfoForShareScreen {
    fun <T : Any> getTrackingInfo(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
