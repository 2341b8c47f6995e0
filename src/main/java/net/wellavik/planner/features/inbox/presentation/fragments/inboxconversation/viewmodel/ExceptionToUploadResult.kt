/*
 * Turns any Throwable thrown during an attachment upload into a Failure holding
 * ErrorResponse.Unexpected, so the stream ends with a Result.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

/**
 * Passed to onErrorReturn in uploadAttachment. Being an object, it is shared by all uploads.
 */
object ExceptionToUploadResult : (Throwable) -> Result<Progression<ConversationResponse.Attachment>, ErrorResponse> {
    override fun invoke(exception: Throwable): Result<Progression<ConversationResponse.Attachment>, ErrorResponse> {
        return Failure(ErrorResponse.Unexpected(exception))
    }
}
