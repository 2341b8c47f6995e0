/*
 * The conversation screen's data as Gson reads it: the conversation with its sender info, vendor,
 * messages, attachments and tracking script. @Keep keeps the classes and fields that Gson fills by
 * reflection. Fields with defaults fall back to them only where the deserializer calls the
 * constructor; otherwise a missing field stays null or zero. Message.conversationId,
 * Message.senderName and Vendor.status are var, so they can be changed in place after parsing.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import net.wellavik.planner.features.inbox.presentation.commons.model.Avatar
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

/**
 * One conversation with its messages (the messages domain's JSON field names). hasDistinctUsers and
 * whoIAm name the sender of the user's own messages; vendor is set when the other side is a vendor.
 */
@Keep
class ConversationResponse(
    val id: Int,
    val folderId: Int,
    val subject: String? = null,
    val hasDistinctUsers: Boolean = false,
    val whoIAm: String? = null,
    val contact: InboxResponse.Contact? = null,
    val vendor: Vendor? = null,
    val messages: List<Message> = emptyList(),
    val trackingInfo: TrackingInfo? = null,
) {
    /**
     * paid is set on a payment request: false until it is paid; amount is what it asks for, with its currency.
     * name, avatar and url describe its sender.
     */
    @Keep
    class Message(
        val id: Int,
        var conversationId: Int,
        val body: String,
        val date: Long,
        var senderName: String? = null,
        val attachments: List<Attachment> = emptyList(),
        val paid: Boolean? = null,
        val name: String? = null,
        val avatar: Avatar? = null,
        val url: String? = null,
        val amount: String? = null,
    )

    /** An uploaded file; its id is what a message sends to attach it. */
    @Keep
    class Attachment(val id: String? = null, val name: String? = null, val url: String? = null)

    /**
     * status is var, so a booking change can be written onto the loaded vendor in place.
     */
    @Keep
    class Vendor(val id: Int, val name: String, var status: VendorStatusOption? = null)

    /**
     * value holds the same string as the JSON name, for use outside Gson.
     */
    @Keep
    enum class VendorStatusOption(val value: String) {
        @SerializedName("hired")
        HIRED("hired"),

        @SerializedName("discarded")
        DISCARDED("discarded")
    }

    /** JavaScript for the tracking web view. */
    @Keep
    class TrackingInfo(val javascript: String)
}
