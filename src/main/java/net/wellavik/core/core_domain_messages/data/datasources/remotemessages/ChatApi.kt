/*
 * Declares the data-layer contract for reading the concierge chat status as a Result.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/** The concierge chat status; failures come back as Failure values. */
interface ChatApi {
    /**
     * Answers with a single Result whose value is RemoteChatEntity, the same class as the domain
     * ChatEntity.
     */
    fun fetchChat(token: String, userToken: String, channelId: String): Single<Result<RemoteChatEntity, CustomError>>
}
