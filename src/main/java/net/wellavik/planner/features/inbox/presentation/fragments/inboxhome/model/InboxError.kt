/*
 * Errors the inbox view model posts as ViewState.Error when an action finds no conversation to act
 * on; each subclass names the case.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

import net.wellavik.libraries.base.classes.ErrorResponse

/** An action on the selected conversations that none of them qualifies for; numConversations were selected. */
sealed class InboxError(val numConversations: Int) : ErrorResponse() {
    class NoCategoryError(numConversations: Int) : InboxError(numConversations)
    class NoSearchResultsError(numConversations: Int) : InboxError(numConversations)
    /**
     * Posted with 0 when archiving or moving back finds nothing selected.
     */
    class NoFolderError(numConversations: Int) : InboxError(numConversations)
    class NoConversationsError(numConversations: Int) : InboxError(numConversations)
}
