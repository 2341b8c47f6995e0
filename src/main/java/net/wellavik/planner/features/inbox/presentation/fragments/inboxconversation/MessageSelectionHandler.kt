/*
 * Handles the selection of a message in two steps. First it clears selection on every
 * ConversationMessageItem in the list adapter whose messageId equals the id fixed at construction,
 * and refreshes the list. It then renders a MessageSelected state on the fragment.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.ConversationAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationMessageItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationState

/**
 * Message selection handler for conversation items.
 *
 * Clears the selection of the items with [messageId] and renders the selected message.
 */
class MessageSelectionHandler(
    private val fragment: ConversationFragment,
    private val messageId: Int
) : (ConversationResponse.Message) -> Unit {
    override fun invoke(message: ConversationResponse.Message) {
        onMessageSelected(message)
    }

    private fun onMessageSelected(selectedMessage: ConversationResponse.Message) {
        // The safe calls and as? give null instead of throwing when the binding or recycler view
        // is gone, or when a different adapter is attached. In that case the list step is skipped.
        val adapter = fragment.binding?.recyclerView?.adapter as? ConversationAdapter
        adapter?.let { convAdapter ->
            convAdapter.items
                .filterIsInstance<ConversationMessageItem>()
                .filter { it.messageId == messageId }
                .forEach {
                    // Only matching rows change: with messageId 7, rows whose id is 7 lose their
                    // selection and all other rows keep theirs.
                    it.selection = null
                }
            // A full refresh is needed because the items were changed in place without per-item
            // notifications.
            convAdapter.notifyDataSetChanged()
        }

        // This runs even when no ConversationAdapter was found. The second argument is always true
        // here.
        fragment.renderStateAccess(ConversationState.MessageSelected(selectedMessage), true)
    }
}
