/*
 * Adapts MessagesApi calls for inbox and conversation work into domain results. Calls that return
 * data map the Single's Result: a Failure passes through, a Success is converted into the domain
 * entity, and a conversion exception becomes a Failure wrapping Unexpected. Calls that only
 * acknowledge an action return the api's Result<Any, CustomError> directly. The bulk state methods
 * identify conversations by a string joining id and folderId with a hyphen.
 */
package net.wellavik.core.core_domain_messages.data.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.MessagesApi
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxStateEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.core.core_domain_messages.domain.repositories.ConversationRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

internal class MessageRepositoryImpl(
    private val remoteDataSource: MessagesApi,
): ConversationRepository, Converter {

    /**
     * Forwards the chat id and payment token straight to fetchMessage. The api's Result is
     * returned as is, with no conversion or exception handling here.
     */
    override fun submitPaymentToken(chatId: Int, paymentToken: String): Single<Result<Any, CustomError>> {
        return remoteDataSource.fetchMessage(chatId, paymentToken)
    }

    override fun getInbox(limit: Int, scope: String?, page: Int?): Single<Result<InboxEntity, CustomError>> {
        // limit, scope and page go to fetchInbox unchanged, so a null scope or page reaches the
        // api as null.
        return remoteDataSource.fetchInbox(limit,scope,page).map { rxOut->
            when(rxOut) {
                is Failure -> rxOut
                is Success ->
                    try {
                        Success(rxOut.value.convert(InboxEntity::class))
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
            }
        }
    }

    override fun sendMessage(messageInput: MessageInput, bookingId: Int?): Single<Result<ConversationEntity.Message, CustomError>> {
        // Only bookingId comes from outside the MessageInput. The conversation id, body,
        // attachment id list and traffic provider data are all read from it.
        return remoteDataSource.sendMessage(
            messageInput.conversationId,
            bookingId,
            messageInput.body,
            messageInput.attachmentIdList,
            messageInput.trafficProviderData
        ).map { rxOut->
            when(rxOut) {
                is Failure -> rxOut
                is Success ->
                    try {
                        Success(rxOut.value.convert(ConversationEntity.Message::class))
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
            }
        }
    }

    override fun changeReadStatus(
        conversations: List<ConversationStateInput>,
        read: Boolean
    ): Single<Result<InboxStateEntity, CustomError>> {

        // Each key is the id, a hyphen, then the folderId, so id 42 in folder 7 gives 42-7. An
        // empty list yields an empty key list, which is still sent to the api.
        val conversationUniqueIds = conversations.map { "${it.id}-${it.folderId}" }

        return remoteDataSource.fetchInboxState(conversationUniqueIds, read).map { rxOut->
            when (rxOut) {
                is Failure -> rxOut
                is Success ->
                    try {
                        // A null success value is not treated as an error and becomes an
                        // InboxStateEntity holding null.
                        Success(
                            rxOut.value?.let { it.convert(InboxStateEntity::class) } ?: InboxStateEntity(null)
                        )
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
            }
        }
    }

    override fun updateConversationStates(
        conversations: List<ConversationStateInput>,
        archive: Boolean
    ): Single<Result<Any, CustomError>> {
        // Uses the same id-folderId keys as changeReadStatus, and archive is passed on unchanged.
        // The api Result is returned without mapping.
        val conversationUniqueIds = conversations.map { "${it.id}-${it.folderId}" }
        return remoteDataSource.archiveMessages(conversationUniqueIds, archive)
    }

    override fun setConversationFlag(conversationId: Int, flagged: Boolean): Single<Result<Any, CustomError>> {
        // The flagged value is handed to markAsRead as its second argument unchanged, and its
        // Result is returned as is.
        return remoteDataSource.markAsRead(conversationId, flagged)
    }

    override fun removeConversations(
        conversations: List<ConversationStateInput>
    ): Single<Result<Any, CustomError>> {
        // Keys are built the same way as in changeReadStatus before deleteMessages is called.
        val conversationUniqueIds = conversations.map { "${it.id}-${it.folderId}" }
        return remoteDataSource.deleteMessages(conversationUniqueIds)
    }

    override fun get(id: Int): Single<Result<ConversationEntity, CustomError>> {
        // Converts the fetched conversation to ConversationEntity, and a conversion exception is
        // returned as a Failure wrapping Unexpected rather than thrown.
        return remoteDataSource.fetchConversation(id).map { rxOut->
            when(rxOut){
                is Failure -> rxOut
                is Success -> {
                    try {
                        Success(rxOut.value.convert(ConversationEntity::class))
                    } catch (e: Exception) {
                        Failure(Unexpected(cause = e))
                    }
                }
            }
        }
    }

}
