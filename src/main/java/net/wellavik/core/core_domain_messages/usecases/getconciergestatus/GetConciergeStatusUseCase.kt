/*
 * Use case for the concierge chat status. It copies its input into the repository's
 * ConciergeStatusInput and converts the ChatEntity answer to the caller's type.
 */
package net.wellavik.core.core_domain_messages.usecases.getconciergestatus

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput
import net.wellavik.core.core_domain_messages.domain.repositories.ChatRepository
import net.wellavik.core.core_domain_messages.usecases.toResponse
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** type is "user" or "anonymous", itemId the user id or a guid, url the chat id. */
class GetConciergeStatusInput(val type: String, val itemId: String, val url: String?)

interface GetConciergeStatusUseCase {
    /**
     * type is the class the ChatEntity answer is converted to.
     */
    fun <T : Any> execute(input: GetConciergeStatusInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

class GetConciergeStatusUseCaseImpl(private val repository: ChatRepository) : GetConciergeStatusUseCase {
    /**
     * A null url is sent as an empty string, because ConciergeStatusInput's url is non-null.
     * Errors other than NoInternet become ErrorResponse.Unexpected.
     */
    override fun <T : Any> execute(input: GetConciergeStatusInput, type: KClass<T>) =
        repository.status(ConciergeStatusInput(input.type, input.itemId, input.url.orEmpty()))
            .toResponse(type) { ErrorResponse.Unexpected(it) }
}
