/*
 * The states the payment dialog goes through, in order: Loading while a request runs, ReadyToPay,
 * Paid, then PaymentCompleted with the updated message.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.model

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

/** The payment dialog's steps: the card is checked, then the amount paid, then the request marked paid. */
sealed class PaymentState {
    /**
     * Set while any payment request is running.
     */
    object Loading : PaymentState()

    /** The card was taken: the amount can be paid. */
    object ReadyToPay : PaymentState()

    /**
     * The charge went through, but the request is not yet marked paid.
     */
    object Paid : PaymentState()

    /** The payment request, now paid in its conversation. */
    class PaymentCompleted(val message: ConversationResponse.Message) : PaymentState()
}
