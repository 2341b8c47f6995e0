/*
 * Declares the remote messaging operations: friends, inbox and its state, conversations, sending,
 * read and archive flags, deletion, single messages and attachment uploads. Each call returns an
 * RxJava Single that yields one Result holding either the entity or a CustomError, so a failure
 * can travel as a value; only the upload uses an Observable.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages

import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteAttachmentEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteFriendEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxEntity
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteInboxStateEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result

interface MessagesApi {

    fun fetchFriends(): Single<Result<List<RemoteFriendEntity>, CustomError>>

    fun fetchInbox(
        id: Int,
        filter: String?,
        page: Int?
    ): Single<Result<RemoteInboxEntity, CustomError>>

    /**
     * Only id and token are required; conversationId, body and message are all nullable, so any of
     * them may be absent.
     */
    fun sendMessage(
        id: Int,
        conversationId: Int?,
        token: String,
        body: List<String>?,
        message: String?
    ): Single<Result<RemoteConversationEntity.Message, CustomError>>

    fun fetchConversation(
        id: Int
    ): Single<Result<RemoteConversationEntity, CustomError>>

    /**
     * A Result of Any gives callers only success or failure, with no typed payload to read.
     */
    fun markAsRead(id: Int, read: Boolean): Single<Result<Any, CustomError>>

    fun archiveMessages(
        threadsId: List<String>,
        flag: Boolean
    ): Single<Result<Any, CustomError>>

    fun deleteMessages(
        threadsId: List<String>
    ): Single<Result<Any, CustomError>>

    fun fetchInboxState(
        friendsId: List<String>,
        get_status: Boolean
    ): Single<Result<RemoteInboxStateEntity, CustomError>>

    /**
     * An Observable rather than a Single, so one upload can emit several Results, each wrapping a
     * Progression of the RemoteAttachmentEntity.
     */
    fun uploadAttachment(
        id: Int,
        file: File
    ): Observable<Result<Progression<RemoteAttachmentEntity>, CustomError>>

    /**
     * Here token is an Int, unlike the String token taken by sendMessage.
     */
    fun fetchMessage(
        token: Int,
        messageId: String
    ): Single<Result<Any, CustomError>>

}
