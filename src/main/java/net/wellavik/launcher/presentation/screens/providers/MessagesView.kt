package net.wellavik.launcher.presentation.screens.providers

import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup

interface MessagesView {
    fun markAllRead()

    fun clearMessages()

    fun getMessageCount(): Int

    /**
     * Pair with getMessageCount(), which bounds the positions passed here.
     */
    fun getMessage(position: Int): MessageGroup.Message

    fun setFilter(filter: String)

    fun onCleared()
}
