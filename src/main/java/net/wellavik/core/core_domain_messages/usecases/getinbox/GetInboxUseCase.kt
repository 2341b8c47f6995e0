/*
 * Use case that fetches one inbox page and converts it to the caller's type. MessagesManagerImpl
 * uses it with a small private class to read only the unread count.
 */
package net.wellavik.core.core_domain_messages.usecases.getinbox

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.core.core_domain_messages.usecases.toResponse
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** One page of the inbox, of [scope] (a folder) or of all when null. */
interface GetInboxUseCase {
    operator fun <T : Any> invoke(limit: Int, scope: String?, page: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>>

    /**
     * Nested in the interface, unlike the other use cases' sealed error classes. It is used for
     * every failure except NoInternet.
     */
    class RequestError(cause: Throwable? = null) : ErrorResponse(cause)
}

class GetInboxUseCaseImpl(private val repository: ConversationRepository) : GetInboxUseCase {
    /**
     * limit, scope and page go to the repository unchanged.
     */
    override fun <T : Any> invoke(limit: Int, scope: String?, page: Int?, type: KClass<T>) =
        repository.getInbox(limit, scope, page).toResponse(type) { GetInboxUseCase.RequestError(it) }
}
