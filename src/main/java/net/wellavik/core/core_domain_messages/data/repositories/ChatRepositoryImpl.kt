/*
 * Fetches chat status from ChatApi using the type, item id and url of a ConciergeStatusInput, then
 * maps the single reply into a ChatEntity result. A remote Failure is rebuilt as a new Failure
 * carrying the same error, and a Success is converted. Any exception thrown during conversion
 * becomes a Failure wrapping Unexpected, so the Single emits a Result rather than an error.
 */
package net.wellavik.core.core_domain_messages.data.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.ChatApi
import net.wellavik.core.core_domain_messages.domain.entities.ChatEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput
import net.wellavik.core.core_domain_messages.domain.repositories.ChatRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

internal class ChatRepositoryImpl(
    private val remoteDataSource: ChatApi
): ChatRepository, Converter {

    override fun status(input: ConciergeStatusInput): Single<Result<ChatEntity, CustomError>> {
        return remoteDataSource.fetchChat(input.type, input.itemId, input.url).map { rxOut->
            when(rxOut) {
                is Failure -> Failure(rxOut.error)
                is Success ->
                    try {
                        Success(rxOut.value.convert(ChatEntity::class))
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
            }
        }
    }

}
