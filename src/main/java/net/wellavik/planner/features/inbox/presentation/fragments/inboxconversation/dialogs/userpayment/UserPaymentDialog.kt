/*
 * Shows a bottom sheet where the user enters card details and then pays an amount, and hands the
 * resulting conversation message back to the caller. newInstance stores the ids, display strings
 * and callback in fields. onCreateView inflates the binding, and onViewCreated binds the views and
 * starts observing the view model. Each state emission first goes through updateState, which sets
 * whether the action button is enabled. It then goes to handleState for PaymentState content, or
 * to handleError for error states. The single action button submits the card until the state is
 * ReadyToPay, and after that it pays the entered amount.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.stripe.android.view.CardInputWidget
import com.stripe.android.view.StripeEditText
import kotlin.properties.Delegates
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.libraries.accessibility.extensions.setAccessibilityText
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.Gravity
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.createAlertDialogFromResources
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.setProgressText
import net.wellavik.libraries.android.extensions.setSoftInputAdjustResize
import net.wellavik.libraries.android.extensions.showProgressIndicator
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.inbox.presentation.views.accessibility.RsvpEditAccessibility
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.databinding.UserPaymentBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.model.PaymentState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel.PaymentError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel.UserPaymentViewModel
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel.UserPaymentViewModelImpl
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UserPaymentDialog : BottomSheetDialogFragment(), RsvpEditAccessibility {

    companion object {
        fun newInstance(
            conversationId: Int,
            paymentId: Int,
            receiverName: String,
            formattedAmount: String,
            onPaid: (ConversationResponse.Message) -> Unit,
        ) = UserPaymentDialog().apply {
            // These must be set before the view model is first read, because its Koin factory
            // passes conversationId and paymentId as parameters.
            this.conversationId = conversationId
            this.paymentId = paymentId
            this.receiverName = receiverName
            this.formattedAmount = formattedAmount
            this.onPaid = onPaid
        }
    }

    /**
     * Delegates.notNull throws IllegalStateException if the value is read before newInstance
     * assigns it.
     */
    private var conversationId: Int by Delegates.notNull()
    private var paymentId: Int by Delegates.notNull()
    private lateinit var receiverName: String
    private lateinit var formattedAmount: String
    private lateinit var onPaid: (ConversationResponse.Message) -> Unit
    /**
     * Supplies the interface's coroutine scope from the fragment's lifecycle scope.
     */
    override val lifecycleCoroutineScope: LifecycleCoroutineScope
        get() = lifecycleScope

    /**
     * In the shown code, these two are used only to read the "pt" cookie that is passed with the
     * payment call.
     */
    private val environmentProvider: EnvironmentProvider by inject()
    private val userManager: SessionStorage by inject()

    /* region lifecycle */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate, before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.UserPaymentSheet)
    }
    override fun getAccessibilityViews() = super.getAccessibilityViews()

    /**
     * Sets up the bottom sheet view when the view has been created
     *
     * @param view The view to be attached to the dialog
     * @param savedInstanceState Optional object containing the view's previous state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the window resize when the soft keyboard opens, so the card fields and button stay
        // reachable.
        dialog?.setSoftInputAdjustResize()

        // The binding was assigned in onCreateView just before this call, so the let block runs
        // here.
        viewBinding?.let { bindViews(it) }
        // Observation starts only after the views are bound, so the state handlers find configured
        // views.
        observeViewState(viewModel)
    }

    /**
     * Called when the View hierarchy is being destroyed, releases the ViewBinding since it isn't
     * needed anymore
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Every later use goes through safe calls, so clearing the binding here turns late updates
        // into no-ops.
        viewBinding = null
    }

    override var viewBinding: UserPaymentBinding? = null

    /**
     * Created lazily by Koin on first access, with the conversation and payment ids passed as
     * factory parameters.
     */
    private val viewModel: UserPaymentViewModel by viewModel<UserPaymentViewModelImpl> {
        parametersOf(conversationId, paymentId)
    }

    private fun observeViewState(viewModel: UserPaymentViewModel) {
        // Tied to viewLifecycleOwner, so emissions stop being delivered once the view is
        // destroyed.
        viewModel.state.observe(viewLifecycleOwner) {
            // Runs for every emission, including errors. For example, an Error state leaves
            // contentValue null, so the button is re-enabled.
            updateState(it)
            ((it as? ViewState.Content)?.value as? PaymentState)?.let { state -> handleState(state) }
            (it as? ViewState.Error)?.let { error -> handleError(error.error as? Throwable) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = UserPaymentBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    private fun bindViews(binding: UserPaymentBinding) {
        // Bottom sheet setup for the content view
        prepareBottomSheet(binding.root, isHideable = false)

        binding.message.bindMessage()
        binding.cardInput.configureCardInput()
        binding.actionButton.bindActionButton()

        setAccessibilityOrder(binding.cardInput, binding.message)
    }
    /* endregion */

    /* region view state */
    private fun updateState(state: ViewState?) {
        // Content(Loading) and Content(Paid) disable the button. Content(ReadyToPay), an Error
        // state or null leave it enabled.
        val disabledStates = listOf(PaymentState.Loading, PaymentState.Paid)
        val contentValue = (state as? ViewState.Content)?.value
        val isDisabled = contentValue is PaymentState && contentValue in disabledStates
        viewBinding?.actionButton?.isEnabled = !isDisabled
    }

    private fun handleState(state: PaymentState) {
        // This runs for every PaymentState, so the card can no longer be edited once the view
        // model emits content.
        viewBinding?.cardInput?.isEnabled = false
        when (state) {
            is PaymentState.Loading -> viewBinding?.actionButton?.apply {
                showProgressIndicator(getString(R.string.payment_processing), gravity = Gravity.TEXT_START)
            }

            is PaymentState.ReadyToPay -> viewBinding?.actionButton?.apply {
                // Replaces the initial "continue" label with the pay label for the same formatted
                // amount.
                setProgressText(getString(R.string.payment_pay, formattedAmount))
            }

            is PaymentState.Paid -> viewBinding?.apply {
                // Locks the amount field after a successful payment.
                amountInput.isEnabled = false
                actionButton.apply {
                    setTextColor(-1)
                    setAccessibilityText(getString(R.string.payment_paid))
                }
            }

            is PaymentState.PaymentCompleted -> {
                // Hands the paid message to the caller first, then closes the sheet.
                onPaid(state.message)
                dismiss()
            }
        }
    }

    private fun handleError(error: Throwable?) {
        // Shows the error inline first. A card-field error picks its own message, and any other
        // error resets the text to the neutral info message. After that, only Failed and
        // Unexpected also open a dialog; other errors get no dialog.
        showCardError(error)
        when (error) {
            is PaymentError.Failed -> context?.createAlertDialogFromResources(
                message = R.string.payment_failed,
                neutral = ResourceDialogButton(R.string.payment_ok)
            )?.show()
            is ErrorResponse.Unexpected -> context?.createAlertDialogFromResources(
                title = R.string.payment_error_title,
                message = R.string.payment_error_message,
                neutral = ResourceDialogButton(R.string.payment_ok)
            )?.show()
        }
    }

    private fun onActionClick(view: View) {
        // Dispatches on the current state. Anything other than ReadyToPay, including null or an
        // Error state, takes the card-submission path.
        when ((viewModel.state.value as? ViewState.Content)?.value) {
            is PaymentState.ReadyToPay -> viewBinding?.amountInput?.text?.toString()?.let { amount ->
                viewModel.payAmount(amount, userManager.getCookie(environmentProvider.webBaseUrl, "pt"))
            }
            else -> viewBinding?.cardInput?.apply {
                // Stripe's cardParams is null when the entered card is incomplete or invalid. In
                // that case only the first flagged field is shown, in the order number, expiry,
                // CVC, postal code.
                cardParams?.let { viewModel.submitCard(it) } ?: run {
                    collectFailedFields(this).firstOrNull()?.let { showCardError(it) }
                }
            }
        }
    }
    /* endregion */

    /* region ViewBinding dsl */
    private fun Button.bindActionButton() {
        // The initial label. handleState replaces it once the state becomes ReadyToPay.
        text = getString(R.string.payment_continue, formattedAmount)
        setOnClickListener { onActionClick(it) }
    }

    private fun CardInputWidget.configureCardInput() {
        // A postal code must be entered, but it is not held to the US ZIP format.
        usZipCodeRequired = false
        postalCodeRequired = true
        // One watcher is shared by all four fields, so editing any of them clears the shown error
        // back to the info text.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showCardError(null)
        }
        setCardNumberTextWatcher(textWatcher)
        setExpiryDateTextWatcher(textWatcher)
        setCvcNumberTextWatcher(textWatcher)
        setPostalCodeTextWatcher(textWatcher)
    }

    private fun TextView.bindMessage() {
        // Fills the message string with the formatted amount and the receiver name.
        text = getString(R.string.payment_message, formattedAmount, receiverName)
    }

    /* endregion */

    /*region Error Handling*/
    private fun showCardError(error: Throwable?) {
        // Defaults that are overwritten by every branch of the when.
        var hasError = true
        var messageId = 0
        when (error) {
            is PaymentError.CardNumber -> messageId = R.string.payment_card_number_error
            is PaymentError.CardExpiry -> messageId = R.string.payment_card_expiry_error
            is PaymentError.CardCvc -> messageId = R.string.payment_card_cvc_error
            is PaymentError.CardPostalCode -> messageId = R.string.payment_card_postal_code_error
            else -> {
                // Null and any other error type show the neutral info text in the non-error
                // colour.
                messageId = R.string.payment_card_info
                hasError = false
            }
        }
        // Does nothing once the binding has been released in onDestroyView.
        viewBinding?.errorText?.apply {
            setText(messageId)
            setTextColor(context.getColorCompat(if (hasError) R.color.payment_error else R.color.payment_text))
            showFieldError(this, error)
        }
    }

    /**
     * Returns failed fields based on StripeEditText.shouldShowError flag
     */
    private fun collectFailedFields(cardInputWidget: CardInputWidget): Set<PaymentError> {
        // Looks up Stripe's own field views by their resource ids and keeps one PaymentError for
        // each field flagged by shouldShowError. The set built from the list keeps this order, so
        // firstOrNull in onActionClick gives the earliest field. If no field is flagged, the set
        // is empty and no error is shown.
        return listOfNotNull(
            PaymentError.CardNumber().takeIf { cardInputWidget.findViewById<StripeEditText>(com.stripe.android.R.id.card_number_edit_text).shouldShowError },
            PaymentError.CardExpiry().takeIf { cardInputWidget.findViewById<StripeEditText>(com.stripe.android.R.id.expiry_date_edit_text).shouldShowError },
            PaymentError.CardCvc().takeIf { cardInputWidget.findViewById<StripeEditText>(com.stripe.android.R.id.cvc_edit_text).shouldShowError },
            PaymentError.CardPostalCode().takeIf { cardInputWidget.findViewById<StripeEditText>(com.stripe.android.R.id.postal_code_edit_text).shouldShowError }
        ).toSet()
    }
    /*endregion*/
}
