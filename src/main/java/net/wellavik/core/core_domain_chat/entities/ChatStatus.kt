package net.wellavik.core.core_domain_chat.entities

/** Whether the concierge chat is open for the page shown ([available]) and its channel. */
class ChatStatus(val available: Boolean = false, val channelId: String? = null)
