package net.wellavik.core.core_domain_chat.entities

/** Events of the concierge chat's realtime channel. */
sealed class ChatEvent {
    /** A message posted to the chat. */
    class Message : ChatEvent()
}
