/*
 * Retrofit interface for the one concierge status request.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.services

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import net.wellavik.libraries.base.classes.PojoResponseAndError
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The concierge chat status on the core API. */
interface ChatApiService {

    /**
     * type, itemId and chatId go out as query parameters; an HTTP error status stays inside the
     * Response instead of failing the Single.
     */
    @GET("chat/concierge/status")
    fun fetchChat(
        @Query("type") type: String,
        @Query("itemId") itemId: String,
        @Query("chatId") chatId: String
    ): Single<Response<PojoResponseAndError<RemoteChatEntity>>>
}
