// Backend stand-in (see StubBackend): the signed-in user's messages. One mailbox per backend, starting with two
// conversations (one with a vendor, holding an unpaid payment request with its amount) and two friends: the inbox by folder and
// page, a conversation, sending a message, attachments, read/unread, archive, delete, payment of a request, the
// vendor's hired state (tools API) and the concierge chat status (core API). Conversations are keyed "id-folderId"
// in `conversations[]`. Envelopes: `{"response": ...}`; the concierge one also carries `"error"`.
package net.wellavik.stubs

object MessagesRoutes {
    private const val INBOX = 1
    private const val ARCHIVED = 10
    private const val UNREAD = 9
    // Categories of the inbox, which the app sends as scopes too: private messages and vendors' ones.
    private const val PRIVATE = 3
    private const val VENDORS = 16

    private class Message(
        val id: Int, val conversationId: Int, val body: String, val date: Long, val senderName: String?,
        val attachments: List<Map<String, Any?>> = emptyList(), var paid: Boolean? = null, var read: Boolean = true,
        val amount: String? = null
    )

    private class Conversation(
        val id: Int, var folderId: Int, val contact: Map<String, Any?>, val vendor: MutableMap<String, Any?>?,
        val messages: MutableList<Message>
    )

    private class Mailbox {
        var nextId = 2000
        val friends = listOf(
            mapOf("id" to 21, "name" to "Lucia", "avatar" to mapOf("colorHex" to "#E0A0B0")),
            mapOf("id" to 22, "name" to "Marco", "avatar" to mapOf("imageUrl" to "https://www.weddingsite.example/img/22.jpg"))
        )
        val attachments = mutableMapOf<String, Map<String, Any?>>()
        val conversations = linkedMapOf(
            101 to Conversation(
                101, INBOX, mapOf("id" to 501, "name" to "Villa Rosa", "online" to true),
                mutableMapOf("id" to 501, "name" to "Villa Rosa", "status" to null),
                mutableListOf(
                    Message(1001, 101, "Hello, the venue is free on your date", 1_700_000_000, "Villa Rosa", read = false),
                    Message(1002, 101, "Deposit of 500 EUR", 1_700_000_100, "Villa Rosa", paid = false, read = false, amount = "500 EUR")
                )
            ),
            102 to Conversation(
                102, INBOX, mapOf("id" to 21, "name" to "Lucia", "online" to false), null,
                mutableListOf(Message(1003, 102, "See you at the tasting!", 1_699_000_000, "Lucia"))
            )
        )

        fun pending() = conversations.values.sumOf { c -> c.messages.count { !it.read } }
        fun find(keys: List<String>) = keys.mapNotNull { conversations[it.substringBefore('-').toIntOrNull()] }
    }

    fun register(backend: StubBackend) = with(backend) {
        val box = Mailbox()
        fun ids(call: StubBackend.Call) = call.request.requestUrl?.queryParameterValues("conversations[]").orEmpty().filterNotNull()
        fun ok(body: Any?) = json(mapOf("response" to body))

        route("GET", "friends") { ok(box.friends) }
        route("GET", "conversations") { call ->
            val scope = call.query["scope"]?.toIntOrNull()
            val all = box.conversations.values.filter {
                when (scope) {
                    ARCHIVED -> it.folderId == ARCHIVED
                    UNREAD -> it.folderId != ARCHIVED && it.messages.any { m -> !m.read }
                    PRIVATE -> it.folderId != ARCHIVED && it.vendor == null
                    VENDORS -> it.folderId != ARCHIVED && it.vendor != null
                    else -> it.folderId != ARCHIVED
                }
            }.sortedByDescending { it.messages.last().date }
            val limit = call.query["limit"]?.toIntOrNull() ?: 20
            val page = all.drop(((call.query["page"]?.toIntOrNull() ?: 1) - 1) * limit).take(limit)
            ok(mapOf(
                "hasFriends" to box.friends.isNotEmpty(), "conversationsCount" to all.size, "pendingMessages" to box.pending(),
                "categories" to listOf(mapOf("id" to 3, "title" to "Private messages"), mapOf("id" to 16, "title" to "Vendor messages")),
                "folders" to listOf(mapOf("id" to INBOX, "title" to "Inbox"), mapOf("id" to UNREAD, "title" to "Unread"), mapOf("id" to ARCHIVED, "title" to "Archived")),
                "conversations" to page.map { summary(it) }
            ))
        }
        route("GET", "conversations/{id}") { call ->
            box.conversations[call.params[0].toIntOrNull()]?.let { ok(full(it)) } ?: error(404, 404, "No such conversation")
        }
        route("POST", "conversations/{id}/messages") { call ->
            val conversation = box.conversations[call.params[0].toIntOrNull()]
            val body = call.field("body").orEmpty()
            when {
                conversation == null -> error(404, 404, "No such conversation")
                body.isBlank() -> error(400, 400, "A message needs a text")
                else -> {
                    val files = call.request.requestUrl?.queryParameterValues("attachments[]").orEmpty().mapNotNull { box.attachments[it] }
                    val message = Message(box.nextId++, conversation.id, body, System.currentTimeMillis() / 1000, "Me", files)
                    conversation.messages += message
                    ok(message(message))
                }
            }
        }
        route("POST", "conversations/{id}/attachments") { call ->
            val name = call.fields["file"]
            when {
                !box.conversations.containsKey(call.params[0].toIntOrNull()) -> error(404, 404, "No such conversation")
                name.isNullOrBlank() -> error(400, 400, "No file")
                else -> {
                    val id = "att-${box.nextId++}"
                    val attachment = mapOf("id" to id, "name" to name, "url" to "https://www.weddingsite.example/attachments/$id/$name")
                    box.attachments[id] = attachment
                    ok(attachment)
                }
            }
        }
        route("POST", "messages/{id}/payment") { call ->
            val message = box.conversations.values.flatMap { it.messages }.firstOrNull { it.id == call.params[0].toIntOrNull() && it.paid != null }
            when {
                message == null -> error(404, 404, "No such payment request")
                call.field("paymentToken").isNullOrBlank() -> error(400, 400, "No payment token")
                else -> { message.paid = true; json(emptyMap<String, Any>()) }
            }
        }
        for ((path, read) in listOf("read" to true, "unread" to false)) route("POST", "conversations/$path") { call ->
            box.find(ids(call)).forEach { c -> if (read) c.messages.forEach { it.read = true } else c.messages.last().read = false }
            ok(mapOf("pendingMessages" to box.pending()))
        }
        for ((path, folder) in listOf("archive" to ARCHIVED, "unarchive" to INBOX)) route("POST", "conversations/$path") { call ->
            box.find(ids(call)).forEach { it.folderId = folder }
            json(emptyMap<String, Any>())
        }
        route("POST", "conversations/delete") { call ->
            box.find(ids(call)).forEach { box.conversations.remove(it.id) }
            json(emptyMap<String, Any>())
        }
        route("POST", "vendors/{id}/hired") { call ->
            val vendor = box.conversations.values.mapNotNull { it.vendor }.firstOrNull { it["id"] == call.params[0].toIntOrNull() }
            vendor?.let {
                it["status"] = if (call.field("hired") == "1") "hired" else "discarded"
                json(emptyMap<String, Any>())
            } ?: error(404, 404, "No such vendor")
        }
        // The concierge chat opens for registered users only.
        route("GET", "chat/concierge/status") { call ->
            if (call.query["chatId"].isNullOrBlank()) error(200, 400, "No chat id")
            else json(mapOf("response" to mapOf("available" to (call.query["type"] == "user"), "channelId" to "concierge-${call.query["chatId"]}")))
        }
    }

    private fun summary(c: Conversation): Map<String, Any?> = mapOf(
        "id" to c.id, "folderId" to c.folderId, "body" to c.messages.last().body, "messagesCount" to c.messages.size,
        "lastMessageDate" to c.messages.last().date, "unreadMessagesCount" to c.messages.count { !it.read },
        "read" to c.messages.all { it.read }, "contact" to c.contact, "archived" to (c.folderId == ARCHIVED),
        "url" to "https://www.weddingsite.example/users-mailbox-show-message.php?authsolic=${c.id}", "type" to if (c.vendor != null) "0" else "1"
    )

    private fun full(c: Conversation): Map<String, Any?> = mapOf(
        "id" to c.id, "folderId" to c.folderId, "hasDistinctUsers" to true, "whoIAm" to "Me", "contact" to c.contact,
        "vendor" to c.vendor, "messages" to c.messages.map { message(it) }
    )

    private fun message(m: Message): Map<String, Any?> = mapOf(
        "id" to m.id, "conversationId" to m.conversationId, "body" to m.body, "date" to m.date,
        "senderName" to m.senderName, "attachments" to m.attachments, "paid" to m.paid, "amount" to m.amount
    )
}
