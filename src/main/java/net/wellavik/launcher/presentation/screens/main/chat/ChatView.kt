/*
 * Contract that the main screen implements so native screens can ask for a chat check on their
 * page, passing the chat events manager to use.
 */
package net.wellavik.launcher.presentation.screens.main.chat

import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/**
 * The concierge chat bubble of the main screen. A native screen asks it to check the chat of the
 * page it shows, described by the page's [tracking] data (none before the page has loaded).
 */
interface ChatView {
    fun checkChat(tracking: NativeDataTracking?, nativeChatManager: ChatEventsManager)
}
