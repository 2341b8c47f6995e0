/*
 * A closed set of inbox actions: select, delete, mark-read, move and star on lists of conversation
 * ids, plus a loaded inbox and a sent message. Because the class is sealed, a `when` over an
 * action can cover every case without an else branch.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.ui.fragments.searcher.model.Searchable
import net.wellavik.planner.ui.fragments.searcher.model.SearchableSource

sealed class InboxAction {

    class SelectIds(val idList: List<Int>) : InboxAction()
    class DeleteIds(val idList: List<Int>) : InboxAction()
    class MarkReadIds(val idList: List<Int>, val targetId: Int?) : InboxAction()
    class MoveIds(val idList: List<Int>, val targetId: Int?) : InboxAction()
    class StarIds(val idList: List<Int>) : InboxAction()

    /**
     * Hands the loaded conversations to the searcher as its searchable items, so a search runs
     * over this inbox's conversations.
     */
    class LoadedInbox(val inbox: InboxResponse) : InboxAction(), SearchableSource {
        override fun getSearchableItems(): List<Searchable> = inbox.conversations
    }

    class MessageSent(val message: ConversationResponse.Message) : InboxAction()
}
