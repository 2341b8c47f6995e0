/*
 * Declares adding guests to an event and its single client-error kind.
 */
package net.wellavik.core.domain.guest.usecases.addgueststoevent

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface EventGuestsUseCase {
    /**
     * Adds every id in guestIdList to event eventId in one call.
     */
    fun addGuestsToEvent(eventId: Int, guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>>
}

sealed class AddGuestsToEventError : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : AddGuestsToEventError()
}
