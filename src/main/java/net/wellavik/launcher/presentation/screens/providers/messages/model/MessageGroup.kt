/*
 * Holds the vendor conversations summary parsed from JSON. The raw hasMessages value stays
 * private, so callers read it only through hasMessages and isValidResponse.
 */
package net.wellavik.launcher.presentation.screens.providers.messages.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import net.wellavik.launcher.models.Link

/**
 * The vendor conversations summary as the directory sends it (field names as in the domain's
 * ProviderEntity.MessageGroup).
 */
@Keep
class MessageGroup(
    val sectionTitle: String? = null,
    val button: Link? = null,
    @SerializedName("hasMessages") private val hasMessagesFlag: Boolean? = null,
    val hasPendingMessages: Boolean? = null,
    val pendingMessages: PendingMessages? = null,
    val items: List<Message>? = null
) {
    /**
     * A missing flag and a false flag both read as false.
     */
    val hasMessages: Boolean
        get() = hasMessagesFlag == true

    /**
     * Tells a response that carried the flag, true or false, apart from one that lacked it.
     */
    fun isValidResponse(): Boolean = hasMessagesFlag != null

    @Keep
    class PendingMessages(val title: String? = null, val link: String? = null)

    @Keep
    class Message(
        val itemTitle: String? = null,
        val itemText: String? = null,
        val image: String? = null,
        val date: String? = null,
        val textUrl: String? = null,
        val typeMessage: String? = null
    )
}
