/*
 * Domain shape of an inbox page, plus the small value classes that it and the other message calls
 * share. Contact and Avatar are reused by conversations and friends. Every field has a default, so
 * each class can be built with no arguments and gets a no-argument constructor.
 */
package net.wellavik.core.core_domain_messages.domain.entities

/**
 * One page of the inbox: its folders and categories, the conversations of the page and the count of
 * unread messages. The field names are those of the JSON that the screens' models parse.
 */
class InboxEntity(
    val hasFriends: Boolean = false,
    val conversationsCount: Int = 0,
    val categories: List<Category> = emptyList(),
    val folders: List<Folder> = emptyList(),
    val conversations: List<Conversation> = emptyList(),
    val trackingInfo: TrackingInfo? = null,
    val pendingMessages: Int = 0
) {
    /**
     * A category entry with a numeric id and a display title.
     */
    class Category(val id: Int = 0, val title: String = "")

    /**
     * A folder entry with a numeric id and a title, both defaulted.
     */
    class Folder(val id: Int = 0, val title: String = "")

    /** type is "0" for a conversation with a vendor, "1" for any other. */
    class Conversation(
        val id: Int = 0,
        val folderId: Int = 0,
        val body: String = "",
        val messagesCount: Int = 0,
        val lastMessageDate: Long = 0,
        val unreadMessagesCount: Int = 0,
        val read: Boolean = false,
        val reminder: String? = null,
        val contact: Contact? = null,
        val archived: Boolean = false,
        val url: String = "",
        val type: String = "1"
    )

    /**
     * online defaults to false and avatar to null, so a contact without those fields reads as
     * offline with no picture.
     */
    class Contact(val id: Int = 0, val name: String = "", val online: Boolean = false, val avatar: Avatar? = null)

    /**
     * Both fields are nullable, so an avatar can carry a colour, an image URL, either or neither.
     */
    class Avatar(val colorHex: String? = null, val imageUrl: String? = null)

    /** JavaScript that the screen hands to the tracking web view. */
    class TrackingInfo(val javascript: String? = null)
}

/** The count of unread messages after a change of read state. */
class InboxStateEntity(val pendingMessages: Int? = null)

/**
 * A friend reuses the inbox Avatar type rather than a class of its own.
 */
class FriendEntity(val id: Int = 0, val name: String = "", val avatar: InboxEntity.Avatar? = null)

/** An uploaded file; its id is what a message sends to attach it. */
class AttachmentEntity(val id: String? = null, val name: String? = null, val url: String? = null)

/** Whether the concierge chat is open for the asked item. */
class ChatEntity(val available: Boolean = false, val channelId: String? = null)
