/*
 * Use case that loads the friend list and converts each friend to the caller's type, keeping a
 * NotFound failure apart from other errors.
 */
package net.wellavik.core.core_domain_messages.usecases.getfriendlist

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.repositories.FriendRepository
import net.wellavik.core.core_domain_messages.usecases.toListResponse
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result

/** The friends a message can be sent to. */
interface GetFriendListUseCase {
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}

sealed class GetFriendListError(cause: Throwable?) : ErrorResponse(cause) {
    /**
     * Wraps the repository's NotFound; there is no separate request-error type here.
     */
    class NotFound(cause: Throwable? = null) : GetFriendListError(cause)
}

class GetFriendListUseCaseImpl(private val repository: FriendRepository) : GetFriendListUseCase {
    override fun <T : Any> invoke(type: KClass<T>) =
        repository.getAll().toListResponse(type) {
            // The unqualified NotFound is the imported CustomError, not
            // GetFriendListError.NotFound. A NotFound failure becomes GetFriendListError.NotFound,
            // and any other error becomes ErrorResponse.Unexpected.
            if (it is NotFound) GetFriendListError.NotFound(it) else ErrorResponse.Unexpected(it)
        }
}
