/*
 * Use case that marks conversations read. It maps the inputs to repository keys, calls
 * changeReadStatus with read set to true, and converts the InboxStateEntity answer to the caller's
 * type, so a screen can read pendingMessages into its own model.
 */
package net.wellavik.core.core_domain_messages.usecases.conversationsstate.changereadstate

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.toStateInputs
import net.wellavik.core.core_domain_messages.usecases.toResponse
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Marks conversations read; the answer holds the count of unread messages left. */
interface ChangeReadStateContract {
    /**
     * type is the class the answer is converted to; a conversion that fails comes back as a
     * RequestError failure.
     */
    operator fun <T : Any> invoke(conversations: List<ChangeConversationStateInput>, type: KClass<T>): Single<Result<T, ErrorResponse>>

    /** The same change, for refreshes that show neither progress nor errors. */
    fun <T : Any> markAsReadSilently(conversations: List<ChangeConversationStateInput>, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

sealed class ChangeReadStateError(cause: Throwable?) : ErrorResponse(cause) {
    /**
     * Carries the repository's CustomError, or the conversion error wrapped in Unexpected, as its
     * cause.
     */
    class RequestError(cause: Throwable? = null) : ChangeReadStateError(cause)
}

class ChangeReadStateUseCase(private val repository: ConversationRepository) : ChangeReadStateContract {
    /**
     * read is fixed to true here; nothing in this class marks conversations unread.
     */
    override fun <T : Any> invoke(conversations: List<ChangeConversationStateInput>, type: KClass<T>) =
        repository.changeReadStatus(conversations.toStateInputs(), true).toResponse(type) { ChangeReadStateError.RequestError(it) }

    /**
     * Delegates straight to invoke, so its request and its results are identical. Any quieter
     * handling is up to the caller.
     */
    override fun <T : Any> markAsReadSilently(conversations: List<ChangeConversationStateInput>, type: KClass<T>) =
        invoke(conversations, type)
}
