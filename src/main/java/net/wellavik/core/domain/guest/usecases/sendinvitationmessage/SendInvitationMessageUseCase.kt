/*
 * Declares sending the RSVP request message, whose input names the guests and, optionally, the
 * event.
 */
package net.wellavik.core.domain.guest.usecases.sendinvitationmessage

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Sends the RSVP request message to guests. */
interface SendInvitationMessageUseCase {
    fun execute(input: SendInvitationMessageInput): Single<Result<Boolean, ErrorResponse>>
}

/**
 * eventId defaults to null, so callers may leave it out.
 */
data class SendInvitationMessageInput(val message: String, val guestIdList: List<Int>, val eventId: Int? = null)
