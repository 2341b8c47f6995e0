package net.wellavik.launcher.presentation.screens.providers

import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup

/** The messages list as its rows read it, and the loads it can ask for. */
interface MessagesView {
    fun markAllRead()

    /** Loads the messages again. */
    fun clearMessages()

    fun getMessageCount(): Int

    /**
     * Pair with getMessageCount(), which bounds the positions passed here.
     */
    fun getMessage(position: Int): MessageGroup.Message?

    fun setFilter(categoryId: String?)

    fun onCleared()
}
