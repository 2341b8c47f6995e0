package net.wellavik.core.core_domain_messages.domain.inputs

/** A message to send: its text, the ids of attachments already uploaded and optional extra data. */
class MessageInput(
    val conversationId: Int,
    val body: String,
    val attachmentIdList: List<String>? = null,
    val trafficProviderData: String? = null
)

/** A conversation as the backend keys it: its id and the folder it is in. */
class ConversationStateInput(val id: Int, val folderId: Int)

/** type is "user" or "anonymous", itemId the user id or a guid, url the chat id. */
class ConciergeStatusInput(val type: String = "", val itemId: String = "", val url: String = "")
