// Stand-in for the payment service (card tokens and charges, behind the payment dialog), which can't be reached here.
// A card gets a token of this stand-in; every charge answers unpaid, unless a test's own call sets chargesPaid.
package net.wellavik.planner.payments

import com.stripe.android.model.CardParams
import io.reactivex.Single
import java.util.UUID

class PaymentService {
    /** What a charge answers: unpaid unless a test sets it. */
    @Volatile
    var chargesPaid = false

    fun createCardToken(card: CardParams): Single<String> = Single.fromCallable { "tok_standin_" + UUID.randomUUID() }

    /** Whether [amount] was paid with the card of [cardToken] for the user of [userToken]. */
    fun charge(cardToken: String, amount: String, userToken: String?): Single<Boolean> = Single.fromCallable { chargesPaid }
}
