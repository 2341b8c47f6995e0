/*
 * Domain form of one conversation, with its nested message and vendor types. Its fields match
 * RemoteConversationEntity one for one, and it reuses InboxEntity's Contact and TrackingInfo.
 */
package net.wellavik.core.core_domain_messages.domain.entities

/**
 * One conversation with its messages. hasDistinctUsers and whoIAm say how the screen names the
 * sender of a message; vendor is set when the other side is a vendor (status "hired", "discarded"
 * or null).
 */
class ConversationEntity(
    val id: Int = 0,
    val folderId: Int = 0,
    val subject: String? = null,
    val hasDistinctUsers: Boolean = false,
    val whoIAm: String? = null,
    val contact: InboxEntity.Contact? = null,
    val vendor: Vendor? = null,
    val messages: List<Message> = emptyList(),
    val trackingInfo: InboxEntity.TrackingInfo? = null
) {
    /** paid is set on a payment request: false until the payment token is sent; amount is what it asks for. */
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

    /**
     * All three fields have defaults, so an empty Vendor has id 0, a blank name and no status.
     */
    class Vendor(val id: Int = 0, val name: String = "", val status: String? = null)
}
