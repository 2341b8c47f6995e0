/*
 * Adds the selection-mode tap to a conversation row.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.adapter

import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.ui.views.inbox.InboxItemView

/** A conversation row in the selection mode. */
interface EditModeBinder {

    /**
     * While [isEditing] (and the list is not empty), a tap selects or unselects [conversation] and
     * is then handed on as a long press, which tells the screen that the selection changed.
     */
    fun applyEditMode(view: InboxItemView, isEditing: Boolean, isEmpty: Boolean, conversation: InboxResponse.Conversation) {
        // Outside editing, or with an empty list, the view keeps whatever click listener it
        // already had.
        if (!isEditing || isEmpty) return
        view.setOnClickListener {
            conversation.isSelected = !conversation.isSelected
            view.editMode = if (conversation.isSelected) InboxItemView.EditMode.SELECTED else InboxItemView.EditMode.SHOWN
            // The long click is what carries the change to the screen; selection state itself
            // lives on the conversation.
            view.performLongClick()
        }
    }
}
