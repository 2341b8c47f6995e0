/*
 * Pays a payment request in two calls, and results arrive through state.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel

import androidx.lifecycle.LiveData
import com.stripe.android.model.CardParams
import net.wellavik.libraries.base.classes.ViewState

/** Pays a payment request of a conversation with a card. */
interface UserPaymentViewModel {
    val state: LiveData<ViewState>

    /**
     * Must succeed before payAmount, which otherwise fails without making a request.
     */
    fun submitCard(cardParams: CardParams)

    /** [userToken] is the signed-in user's payment token. */
    fun payAmount(amount: String, userToken: String?)
}
