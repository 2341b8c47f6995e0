/*
 * Declares a generic guest-layer info fetch.
 */
package net.wellavik.core.domain.guest.usecases.guestlayer.getguestlayerinfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetGuestLayerInfo {
    /**
     * The KClass argument fixes T, so the Success value already has the caller's type.
     */
    fun <T : Any> getGuestLayerInfo(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
