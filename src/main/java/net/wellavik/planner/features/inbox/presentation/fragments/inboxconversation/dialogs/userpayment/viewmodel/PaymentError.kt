/*
 * Errors the payment view model puts in its state; Failed wraps the failure that caused it, and
 * the card subclasses point at one field.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel

import net.wellavik.libraries.base.classes.ErrorResponse

/** A payment that was not made, or the card field that keeps it from being made. */
sealed class PaymentError(cause: Throwable? = null) : ErrorResponse(cause) {
    /**
     * cause is null when no card token was taken, or when the charge returned false.
     */
    class Failed(cause: Throwable? = null) : PaymentError(cause)
    class CardNumber : PaymentError()
    class CardExpiry : PaymentError()
    class CardCvc : PaymentError()
    class CardPostalCode : PaymentError()
}
