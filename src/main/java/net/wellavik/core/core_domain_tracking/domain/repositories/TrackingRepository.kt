/*
 * Declares how internal trackings are sent: the call answers asynchronously with a Result holding
 * either a Boolean or a CustomError.
 */
package net.wellavik.core.core_domain_tracking.domain.repositories

import io.reactivex.Single

import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface TrackingRepository {
    fun sendInternalTrackings(trackings: SendInternalTrackingsInput): Single<Result<Boolean, CustomError>>
}
