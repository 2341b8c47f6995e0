/*
 * Sends a message into a conversation and returns the result in a type the caller names.
 * SendMessageUseCaseImpl copies the four fields of SendMessageInput into the repository's
 * MessageInput in the same order. It then hands the repository's Single to toResponse, with
 * responseObject and a lambda that wraps a failure cause in SendMessageError.RequestError.
 */
package net.wellavik.core.core_domain_messages.usecases.sendmessage

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.usecases.toResponse
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** attachments are the ids of files already uploaded to the conversation. */
class SendMessageInput(
    val conversationId: Int,
    val body: String,
    val attachments: List<String> = emptyList(),
    val subject: String? = null
)

interface SendMessageUseCase {
    /** Gives the message sent, as the conversation now holds it. */
    operator fun <T : Any> invoke(input: SendMessageInput, responseObject: KClass<T>): Single<Result<T, ErrorResponse>>
}

sealed class SendMessageError(cause: Throwable?) : ErrorResponse(cause) {
    class RequestError(cause: Throwable? = null) : SendMessageError(cause)
}

class SendMessageUseCaseImpl(private val repository: ConversationRepository) : SendMessageUseCase {
    /**
     * The second argument to sendMessage is always null from this use case.
     */
    override fun <T : Any> invoke(input: SendMessageInput, responseObject: KClass<T>) =
        repository.sendMessage(MessageInput(input.conversationId, input.body, input.attachments, input.subject), null)
            .toResponse(responseObject) { SendMessageError.RequestError(it) }
}
