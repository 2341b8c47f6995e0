package net.wellavik.core.core_domain_messages.domain.repositories

import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.core.core_domain_messages.domain.entities.ChatEntity
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxStateEntity
import net.wellavik.core.core_domain_messages.domain.inputs.ConciergeStatusInput
import net.wellavik.core.core_domain_messages.domain.inputs.ConversationStateInput
import net.wellavik.core.core_domain_messages.domain.inputs.MessageInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result

/** Inbox and conversations; failures come back as Failure values. */
interface ConversationRepository {
    /**
     * Sends a payment token for chatId; the Any value tells the caller only that the call
     * completed.
     */
    fun submitPaymentToken(chatId: Int, paymentToken: String): Single<Result<Any, CustomError>>
    /**
     * scope and page are optional. MessagesManagerImpl calls this path with limit 1 and page 1
     * just to read pendingMessages.
     */
    fun getInbox(limit: Int, scope: String?, page: Int?): Single<Result<InboxEntity, CustomError>>
    /**
     * bookingId is kept apart from the MessageInput and may be null.
     */
    fun sendMessage(messageInput: MessageInput, bookingId: Int?): Single<Result<ConversationEntity.Message, CustomError>>
    /**
     * read picks the direction; ChangeReadStateUseCase always passes true.
     */
    fun changeReadStatus(conversations: List<ConversationStateInput>, read: Boolean): Single<Result<InboxStateEntity, CustomError>>
    /**
     * ChangeArchiveStateUseCase always passes true for archive.
     */
    fun updateConversationStates(conversations: List<ConversationStateInput>, archive: Boolean): Single<Result<Any, CustomError>>
    /**
     * ChangeBookingStateUseCase calls this with a vendor id and the hired flag.
     */
    fun setConversationFlag(conversationId: Int, flagged: Boolean): Single<Result<Any, CustomError>>
    /**
     * DeleteConversationUseCaseImpl passes a one-item list.
     */
    fun removeConversations(conversations: List<ConversationStateInput>): Single<Result<Any, CustomError>>
    /**
     * Fetches one conversation by id as the domain entity.
     */
    fun get(id: Int): Single<Result<ConversationEntity, CustomError>>
}

interface FriendRepository {
    /**
     * The whole friend list arrives as one Result.
     */
    fun getAll(): Single<Result<List<FriendEntity>, CustomError>>
}

interface AttachmentRepository {
    /**
     * Returns an Observable rather than a Single, so several Progression items can arrive for one
     * upload.
     */
    fun uploadAttachment(chatId: Int, file: File): Observable<Result<Progression<AttachmentEntity>, CustomError>>
}

interface ChatRepository {
    /**
     * Makes one status lookup per ConciergeStatusInput.
     */
    fun status(input: ConciergeStatusInput): Single<Result<ChatEntity, CustomError>>
}
