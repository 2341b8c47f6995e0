/*
 * Names the payload types of the messages backend. Most are typealiases, so a remote type and its
 * domain entity are one and the same class and need no conversion between them. Only the
 * conversation has its own class, whose fields match ConversationEntity one for one while reusing
 * the domain Contact, Vendor, TrackingInfo and AttachmentEntity types.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.core.core_domain_messages.domain.entities.ChatEntity
import net.wellavik.core.core_domain_messages.domain.entities.ConversationEntity
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxEntity
import net.wellavik.core.core_domain_messages.domain.entities.InboxStateEntity

// The backend sends these in the shapes of the domain entities.
typealias RemoteInboxEntity = InboxEntity
typealias RemoteInboxStateEntity = InboxStateEntity
typealias RemoteFriendEntity = FriendEntity
typealias RemoteAttachmentEntity = AttachmentEntity
typealias RemoteChatEntity = ChatEntity

/** The conversation as the backend sends it (the domain entity mirrors it). */
class RemoteConversationEntity(
    val id: Int = 0,
    val folderId: Int = 0,
    val subject: String? = null,
    val hasDistinctUsers: Boolean = false,
    val whoIAm: String? = null,
    val contact: InboxEntity.Contact? = null,
    val vendor: ConversationEntity.Vendor? = null,
    val messages: List<Message> = emptyList(),
    val trackingInfo: InboxEntity.TrackingInfo? = null
) {
    /**
     * The message shape that UsersService.sendMessage answers with. Because every parameter has a
     * default, Kotlin also generates a no-argument constructor that fills in these defaults.
     */
    class Message(
        val id: Int = 0,
        val conversationId: Int = 0,
        val body: String = "",
        val date: Long = 0,
        val senderName: String? = null,
        val attachments: List<AttachmentEntity> = emptyList(),
        val paid: Boolean? = null,
        val amount: String? = null
    )
}
