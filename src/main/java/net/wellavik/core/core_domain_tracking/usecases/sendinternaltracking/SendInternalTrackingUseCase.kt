/*
 * Contract for sending one internal tracking. invoke lets callers write useCase(input) and only
 * calls sendInternalTrackings, so implementations override that method alone.
 */
package net.wellavik.core.core_domain_tracking.usecases.sendinternaltracking

import io.reactivex.Single
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface SendInternalTrackingUseCase {
    fun sendInternalTrackings(input: SendInternalTrackingsInput): Single<Result<Boolean, ErrorResponse>>

    operator fun invoke(input: SendInternalTrackingsInput) = sendInternalTrackings(input)
}
