/*
 * Use case that deletes one conversation. It wraps the conversation in a one-item list for
 * removeConversations and reduces the answer to a done flag.
 */
package net.wellavik.core.core_domain_messages.usecases.conversationsstate.deleteconversation

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.toStateInputs
import net.wellavik.core.core_domain_messages.usecases.toDone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DeleteConversationUseCase {
    /**
     * Takes a single conversation; the Single's success value is always true.
     */
    operator fun invoke(conversation: ChangeConversationStateInput): Single<Result<Boolean, ErrorResponse>>
}

sealed class DeleteConversationError(cause: Throwable?) : ErrorResponse(cause) {
    /**
     * Carries the repository's CustomError as its cause.
     */
    class RequestError(cause: Throwable? = null) : DeleteConversationError(cause)
}

/**
 * Failures other than NoInternet become DeleteConversationError.RequestError, with the repository
 * error as cause.
 */
class DeleteConversationUseCaseImpl(private val repository: ConversationRepository) : DeleteConversationUseCase {
    override fun invoke(conversation: ChangeConversationStateInput) =
        repository.removeConversations(listOf(conversation).toStateInputs()).toDone { DeleteConversationError.RequestError(it) }
}
