package net.wellavik.core.core_domain_chat.managers

/** The chat bubble: shown when the concierge chat of the page is open, hidden otherwise. */
interface ChatSessionHandler {
    fun onChatStatus(available: Boolean, channelId: String?)
}
