/*
 * Retrofit interface for the user's inbox, conversations, messages, friends, payments and
 * attachments. Every call returns the raw Retrofit Response, so HTTP error statuses arrive as
 * values rather than as stream errors. Bodies come wrapped in PojoResponse, or are Void where only
 * the status matters. The bulk calls take a list of conversation keys, sent as repeated
 * conversations[] query parameters. Only the attachment upload is an Observable; every other call
 * is a Single.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.services

import io.reactivex.Observable
import io.reactivex.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import net.wellavik.libraries.base.classes.PojoResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The messages of the signed-in user, on the user API. Conversations are keyed "id-folderId" in the
 * `conversations[]` lists.
 */
internal interface UsersService {

    /**
     * Takes no parameters and answers with the friend list wrapped in PojoResponse.
     */
    @GET("friends")
    fun fetchFriends(): Single<Response<PojoResponse<List<RemoteFriendEntity>>>>

    @GET("conversations")
    fun fetchInbox(
        @Query("limit") limit: Int,
        @Query("scope") scope: String?,
        @Query("page") page: Int?
    ): Single<Response<PojoResponse<RemoteInboxEntity>>>

    /**
     * The id fills the path, and the body is parsed as RemoteConversationEntity, not as the domain
     * class.
     */
    @GET("conversations/{conversationId}")
    fun fetchConversation(@Path("conversationId") conversationId: Int): Single<Response<PojoResponse<RemoteConversationEntity>>>

    /**
     * recipientId, body and extra are form fields, and Retrofit drops the null ones. Attachment
     * ids travel in the query string, one attachments[] entry per id, so two ids give two entries
     * and a null list gives none.
     */
    @FormUrlEncoded
    @POST("conversations/{conversationId}/messages")
    fun sendMessage(
        @Path("conversationId") conversationId: Int,
        @Field("recipientId") recipientId: Int?,
        @Field("body") body: String,
        @Query("attachments[]") attachments: List<String>?,
        @Field("extra") extra: String?
    ): Single<Response<PojoResponse<RemoteConversationEntity.Message>>>

    /**
     * Posts paymentToken as a form field to the message's payment path; the answer has no body.
     */
    @FormUrlEncoded
    @POST("messages/{messageId}/payment")
    fun fetchMessage(@Path("messageId") messageId: Int, @Field("paymentToken") paymentToken: String): Single<Response<Void>>

    /**
     * Each key in the list becomes its own conversations[] query entry; no body is sent or read.
     */
    @POST("conversations/delete")
    fun deleteMessages(@Query("conversations[]") conversations: List<String>): Single<Response<Void>>

    /**
     * Uses the same conversations[] list form as deleteMessages, against the archive path.
     */
    @POST("conversations/archive")
    fun archiveMessages(@Query("conversations[]") conversations: List<String>): Single<Response<Void>>

    /**
     * Uses the same list form against the unarchive path.
     */
    @POST("conversations/unarchive")
    fun unarchiveMessages(@Query("conversations[]") conversations: List<String>): Single<Response<Void>>

    /** Marks the conversations read. */
    @POST("conversations/read")
    fun fetchInboxStateNew(@Query("conversations[]") conversations: List<String>): Single<Response<PojoResponse<RemoteInboxStateEntity>>>

    /** Marks the conversations unread. */
    @POST("conversations/unread")
    fun fetchInboxStateLegacy(@Query("conversations[]") conversations: List<String>): Single<Response<PojoResponse<RemoteInboxStateEntity>>>

    /**
     * The caller builds the MultipartBody itself. This is the only Observable here, unlike the
     * Single calls.
     */
    @POST("conversations/{conversationId}/attachments")
    fun uploadAttachment(
        @Path("conversationId") conversationId: Int,
        @Body body: MultipartBody
    ): Observable<Response<PojoResponse<RemoteAttachmentEntity>>>
}
