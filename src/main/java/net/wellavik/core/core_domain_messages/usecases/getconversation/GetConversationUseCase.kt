/*
 * Use case that loads one conversation from the repository and converts it to the caller's type,
 * with failures typed as GetConversationError.
 */
package net.wellavik.core.core_domain_messages.usecases.getconversation

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.usecases.toResponse
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetConversationUseCase {
    /**
     * type is the caller's model class for the ConversationEntity answer.
     */
    operator fun <T : Any> invoke(conversationId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

sealed class GetConversationError(cause: Throwable?) : ErrorResponse(cause) {
    /**
     * Carries the repository's CustomError, or a wrapped conversion error, as its cause.
     */
    class RequestError(cause: Throwable? = null) : GetConversationError(cause)
}

class GetConversationUseCaseImpl(private val repository: ConversationRepository) : GetConversationUseCase {
    /**
     * Errors other than NoInternet, including a conversion that fails, become RequestError.
     */
    override fun <T : Any> invoke(conversationId: Int, type: KClass<T>) =
        repository.get(conversationId).toResponse(type) { GetConversationError.RequestError(it) }
}
