/*
 * Holds the inbox data read from JSON through Gson: the counts, categories, folders,
 * conversations, optional tracking info and pending messages. The nested types describe each part.
 * `Conversation` is `Searchable`, with its contact's name as the title, and `Paginated`. Its
 * mutable fields let the screen change the body, the counts, the read state and the selection in
 * place without building a new object. `@Keep` stops code shrinking from removing these classes.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.libraries.base.interfaces.pagination.Paginated
import net.wellavik.planner.features.inbox.presentation.commons.model.Avatar
import net.wellavik.planner.ui.fragments.searcher.model.Searchable

@Keep
class InboxResponse(
    val hasFriends: Boolean,
    val conversationsCount: Int,
    val categories: MutableList<Category> = arrayListOf(),
    val folders: List<Folder> = arrayListOf(),
    val conversations: List<Conversation> = arrayListOf(),
    val trackingInfo: NativeDataTracking?,
    val pendingMessages: Int
) {
    @Keep
    class Category(val id: Int, val title: String) {
        companion object {
            /**
             * `FolderChangeEvent` uses this id as its default category.
             */
            const val ALL_ID: Int = 0
            const val PRIVATE_MESSAGES_ID: Int = 3
            const val VENDOR_MESSAGES_ID: Int = 16
        }
    }

    @Keep
    data class Folder(val id: Int, val title: String) {
        /**
         * A named companion: callers can write `Folder.INBOX` or `Folder.Type.INBOX` for the same
         * constant.
         */
        companion object Type {
            const val INBOX: Int = 1
            const val SENT: Int = 8
            const val UNREAD: Int = 9
            const val ARCHIVED: Int = 10
        }
    }

    @Keep
    class Conversation(override val id: Int,
                       val folderId: Int,
                       var body: String,
                       var messagesCount: Int,
                       var lastMessageDate: Long,
                       var unreadMessagesCount: Int,
                       var read: Boolean,
                       val reminder: String?,
                       val contact: Contact,
                       val archived: Boolean,
                       val url: String,
                       val type: ConversationType,
                       var isSelected: Boolean = false) : Searchable, Paginated {

        override val title: String
            get() = contact.name

        /** The screens name [read] so. */
        var isRead: Boolean
            get() = read
            /**
             * On the JVM, `read` already produces `setRead`, and this setter would get the same
             * name and signature, so it is renamed to avoid the clash.
             */
            @JvmName("setReadState") set(value) { read = value }
    }

    @Keep
    class Contact(val id: Int, val name: String, val online: Boolean, val avatar: Avatar? = null)

    @Keep
    enum class ConversationType {
        /**
         * Gson maps the JSON string "0" to VENDOR and "1" to OTHER. Any other value leaves the
         * field null.
         */
        @SerializedName("0")
        VENDOR,

        @SerializedName("1")
        OTHER
    }
}
