/*
 * Shows a conversation's messages in a RecyclerView, one MessageBubbleView per row, all sharing
 * the items list. setMessages replaces the whole list together with the whoIAm that marks the
 * user's own messages. addMessage appends a message and updateMessage swaps one by id, and each
 * notifies only the row it touched. onBindViewHolder works out whether the sender is the user and
 * hands the two callbacks down to the holder. The holder then builds the bubble's HTML body,
 * payment card, action and footer.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.views.MessageBubbleView

/**
 * A conversation's messages, oldest first, each in a bubble. The user's own messages are those
 * whose sender is the conversation's whoIAm.
 */
class ConversationAdapter : RecyclerView.Adapter<ConversationAdapter.MessageViewHolder>() {

    /**
     * Positions in items are the adapter positions, so each method below changes the list and then
     * notifies for exactly the rows it changed.
     */
    val items = mutableListOf<ConversationResponse.Message>()
    private var whoIAm: String? = null

    /** A tap on a link of a message hands its URL here. */
    var onMessageUrlClick: ((String) -> Unit)? = null

    /** The action of an unpaid payment request hands the request here. */
    var onPayClick: ((ConversationResponse.Message) -> Unit)? = null

    /**
     * whoIAm is stored before notifyDataSetChanged, so every rebind compares senders against the
     * new value; a null whoIAm leaves no message marked as the user's own.
     */
    fun setMessages(messages: List<ConversationResponse.Message>, whoIAm: String?) {
        this.whoIAm = whoIAm
        items.clear()
        items.addAll(messages)
        notifyDataSetChanged()
    }

    /** Adds [message] at the end and gives its position. */
    fun addMessage(message: ConversationResponse.Message): Int {
        items.add(message)
        notifyItemInserted(items.lastIndex)
        return items.lastIndex
    }

    /** Shows [message] in place of the message of the same id (a payment request once paid). */
    fun updateMessage(message: ConversationResponse.Message) {
        // indexOfFirst gives -1 when no message has this id, and takeIf turns that into null, so
        // an unknown message is ignored and nothing is notified.
        val position = items.indexOfFirst { it.id == message.id }.takeIf { it >= 0 } ?: return
        items[position] = message
        notifyItemChanged(position)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MessageViewHolder(
        MessageBubbleView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
    )

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = items[position]
        // The null check keeps a message with no sender from matching a null whoIAm and being
        // drawn as the user's own.
        holder.bind(message, message.senderName != null && message.senderName == whoIAm, onMessageUrlClick, onPayClick)
    }

    class MessageViewHolder(private val bubble: MessageBubbleView) : RecyclerView.ViewHolder(bubble) {

        /**
         * The body, then a link to each attachment; the footer names the sender and the date (in seconds). An unpaid
         * payment request shows its amount, and its action pays it.
         */
        fun bind(
            message: ConversationResponse.Message,
            userSender: Boolean,
            onUrlClick: ((String) -> Unit)?,
            onPayClick: ((ConversationResponse.Message) -> Unit)?,
        ) {
            bubble.onMessageUrlClick = onUrlClick
            // The body goes in as it is and each attachment becomes a link, all joined by line
            // breaks; for example, body "Hi" and one attachment named "a.pdf" give "Hi<br><a
            // href=\"…\">a.pdf</a>". Only the attachment name is HTML-encoded.
            bubble.message = (listOf(message.body) + message.attachments.map { attachment ->
                "<a href=\"${attachment.url.orEmpty()}\">${TextUtils.htmlEncode(attachment.name.orEmpty())}</a>"
            }).joinToString("<br>")
            // Only an explicit false counts as unpaid: null (not a payment request) and true
            // (already paid) both hide the amount card and the action.
            val unpaid = message.paid == false
            bubble.binding.amountCard.setVisible(unpaid)
            if (unpaid) bubble.binding.amountCard.apply {
                amountTitle = context.getString(R.string.inbox_payment_request)
                amountMessage = message.amount.orEmpty()
            }
            bubble.action = if (unpaid) bubble.context.getString(R.string.inbox_pay) else null
            // The action hands over the message bound here, so the payer gets this request's id
            // and amount.
            if (unpaid) bubble.onActionButtonClick = { onPayClick?.invoke(message) }
            bubble.setUserSender(userSender)
            bubble.setAvatar(message.senderName, userSender)
            bubble.setFooter(
                message.senderName,
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(TimeUnit.SECONDS.toMillis(message.date))),
            )
        }
    }
}
