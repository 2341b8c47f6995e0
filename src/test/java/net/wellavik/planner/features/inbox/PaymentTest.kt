/*
 * Covers paying from a conversation twice: once through UserPaymentDialog with card details typed
 * into Stripe's CardInputWidget, and once through UserPaymentViewModelImpl alone. Either way the
 * card is submitted first, which turns the action button into a pay button or emits ReadyToPay,
 * and only then is an amount paid. The second test sets PaymentService.chargesPaid so that the
 * charge comes back paid, while the first expects the failure message.
 */
package net.wellavik.planner.features.inbox

import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.stripe.android.model.CardParams
import com.stripe.android.view.CardInputWidget
import net.wellavik.core.core_domain_user.di.userModule
import net.wellavik.launcher.environment.di.environmentModule
import net.wellavik.planner.features.awaitMain
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.UserPaymentDialog
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.model.PaymentState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel.UserPaymentViewModelImpl
import net.wellavik.planner.payments.PaymentService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.*
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PaymentTest : InboxTest() {

    @Test
    fun `the payment dialog reports a payment the service answers unpaid`() {
        // The environment and user modules are added to the running Koin, on top of those from
        // InboxTest, before the dialog is created.
        koin.loadModules(listOf(environmentModule("m", "www", "api", "bpapi", R.string.payment_ok), userModule("", lazy { "" }, "", false) { true }))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = UserPaymentDialog.newInstance(101, 1002, "Villa Rosa", "500 EUR") { }
        dialog.show(activity.supportFragmentManager, "payment")
        awaitMain { dialog.view != null }
        val view = dialog.requireView()
        view.findViewById<CardInputWidget>(R.id.cardInput).apply {
            setCardNumber("4242424242424242")
            setExpiryDate(12, 30)
            setCvcCode("123")
            findViewById<EditText>(com.stripe.android.R.id.postal_code_edit_text).setText("08001")
        }
        val action = view.findViewById<Button>(R.id.actionButton).apply { performClick() }
        // The first click submits the card; the button switching to the pay label shows that the
        // card went through, and only then is the amount entered and the same button clicked
        // again.
        awaitMain { action.text.toString() == "Pay 500 EUR" }
        view.findViewById<EditText>(R.id.amountInput).setText("500")
        action.performClick()
        // The outcome appears as an AlertDialog, and its message must equal the payment_failed
        // string.
        awaitMain { ShadowDialog.getLatestDialog() is AlertDialog }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertEquals(activity.getString(R.string.payment_failed), message.toString())
    }

    @Test
    fun `a paid payment marks the request paid in its conversation`() {
        koin.get<PaymentService>().chargesPaid = true
        // The Koin parameters 101 and 1002 are the same pair the dialog test passes to
        // newInstance.
        val payment = koin.get<UserPaymentViewModelImpl> { parametersOf(101, 1002) }.apply { state.observeForever { states += it } }
        payment.submitCard(CardParams("4242424242424242", 12, 2030, "123"))
        awaitContent<PaymentState.ReadyToPay>()
        payment.payAmount("500", null)
        assertEquals(true, awaitContent<PaymentState.PaymentCompleted>().message.paid)
    }
}
