/*
 * Use case that archives a batch of conversations. It maps the inputs to repository keys, calls
 * updateConversationStates with archive set to true, and reduces the answer to a done flag, with
 * failures typed as ChangeArchiveStateError.
 */
package net.wellavik.core.core_domain_messages.usecases.conversationsstate.changearchivestate

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.toStateInputs
import net.wellavik.core.core_domain_messages.usecases.toDone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Moves conversations to the archive. */
interface ChangeArchiveStateContract {
    /**
     * Success always carries true; every failure other than NoInternet arrives as RequestError.
     */
    operator fun invoke(conversations: List<ChangeConversationStateInput>): Single<Result<Boolean, ErrorResponse>>
}

sealed class ChangeArchiveStateError(cause: Throwable?) : ErrorResponse(cause) {
    /**
     * The only subtype. It keeps the repository's CustomError as its cause.
     */
    class RequestError(cause: Throwable? = null) : ChangeArchiveStateError(cause)
}

class ChangeArchiveStateUseCase(private val repository: ConversationRepository) : ChangeArchiveStateContract {
    override fun invoke(conversations: List<ChangeConversationStateInput>) =
        repository.updateConversationStates(conversations.toStateInputs(), true).toDone { ChangeArchiveStateError.RequestError(it) }
}
