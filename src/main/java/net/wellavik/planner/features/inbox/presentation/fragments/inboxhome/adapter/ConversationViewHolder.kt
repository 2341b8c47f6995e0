/*
 * Renders one conversation row into an InboxItemView built by the adapter. bind fills each
 * displayed field from an InboxResponse.Conversation through small private setters, then wires the
 * tap and long-press handlers. The value of the shared InboxHomeState's loadingSubject drives edit
 * mode: it picks the row's EditMode, decides whether a tap opens the conversation or goes to the
 * long-click handler, and is passed to applyEditMode.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.viewmodel.InboxHomeState
import net.wellavik.planner.ui.views.inbox.InboxItemView
import java.util.Date
import java.util.concurrent.TimeUnit

class ConversationViewHolder(

    private val inboxHomeHeader: InboxHomeState,
    private val conversationItemView: InboxItemView

) : RecyclerView.ViewHolder(conversationItemView), EditModeBinder {

    /**
     * Holders are reused across positions, so every field and both listeners are set again on each
     * call. The listeners capture this call's conversation, so a later bind replaces them.
     */
    fun bind(
        conversation: InboxResponse.Conversation,
        onConversationClick: (url: String, unreadMessages: Int) -> Unit,
        onConversationLongClick: (conversation: InboxResponse.Conversation) -> Unit
    ) {
        bindContact(conversation)
        bindEditMode(conversation)
        bindOnline(conversation)
        bindName(conversation)
        bindMessage(conversation)
        bindDate(conversation)
        bindCounts(conversation)
        bindReminder(conversation)

        conversationItemView.setClickAction {
            // False or null opens the conversation. True sends the tap to the
            // long-click handler, which toggles selection.
            if (inboxHomeHeader.loadingSubject.value != true) {
                onConversationClick(conversation.url, conversation.unreadMessagesCount)
            } else {
                onConversationLongClick(conversation)
            }
        }
        // Returning true consumes the long press, so the platform does not also deliver a click
        // for the same gesture.
        conversationItemView.setOnLongClickListener {
            onConversationLongClick(conversation)
            true
        }

        // Runs after the fields and listeners are set. It receives whether loadingSubject is true,
        // the state's isEmptyState and the conversation.
        applyEditMode(
            conversationItemView, inboxHomeHeader.loadingSubject.value == true, inboxHomeHeader.isEmptyState, conversation
        )
    }

    private fun bindContact(
        conversation: InboxResponse.Conversation
    ) {
        bindAvatar(conversation.contact)
    }

    private fun bindEditMode(
        conversation: InboxResponse.Conversation
    ) {
        // There are three cases: loadingSubject true with the conversation selected gives
        // SELECTED, true and not selected gives SHOWN, and false or null gives HIDDEN.
        conversationItemView.editMode = if (inboxHomeHeader.loadingSubject.value == true) {
            if (conversation.isSelected) {
                InboxItemView.EditMode.SELECTED
            } else {
                InboxItemView.EditMode.SHOWN
            }
        } else {
            InboxItemView.EditMode.HIDDEN
        }
    }

    private fun bindDate(
        conversation: InboxResponse.Conversation
    ) {
        // lastMessageDate holds seconds while Date takes milliseconds, so 1_700_000_000 becomes
        // 1_700_000_000_000.
        conversationItemView.date = Date(TimeUnit.SECONDS.toMillis(conversation.lastMessageDate))
    }

    private fun bindMessage(
        conversation: InboxResponse.Conversation
    ) {
        conversationItemView.message = conversation.body
    }

    private fun bindName(
        conversation: InboxResponse.Conversation
    ) {
        conversationItemView.name = conversation.contact.name
    }

    private fun bindOnline(
        conversation: InboxResponse.Conversation
    ) {
        conversationItemView.setOnline(conversation.contact.online)
    }

    private fun bindReminder(
        conversation: InboxResponse.Conversation
    ) {
        // A missing reminder is written as an empty string, so the view is handed a string on
        // every bind and a reused row overwrites the previous conversation's reminder.
        conversationItemView.reminder = if (conversation.reminder != null) {
            conversation.reminder
        } else {
            ""
        }
    }

    private fun bindCounts(
        conversation: InboxResponse.Conversation
    ) {
        conversationItemView.messageCount = conversation.messagesCount
        conversationItemView.unreadMessageCount = conversation.unreadMessagesCount
    }

    private fun bindAvatar(
        contact: InboxResponse.Contact
    ) {
        // A contact with no avatar gives an Avatar whose image URL, colour and initial are all
        // null.
        conversationItemView.avatar = InboxItemView.Avatar(
            contact.avatar?.imageUrl, contact.avatar?.colorHex, contact.avatar?.initial
        )
    }
}
