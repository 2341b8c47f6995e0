/*
 * Pays a conversation's payment request in two calls that share cardToken. submitCard must succeed
 * first. payAmount then charges that token and, once paid, marks the request paid and reloads the
 * conversation to get the updated message. Both calls go through run, which posts Loading, does
 * the work on the io scheduler and posts either the resulting PaymentState or an error on the main
 * thread. Subscriptions live in disposables until onCleared.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.stripe.android.model.CardParams
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_messages.usecases.getconversation.GetConversationUseCase
import net.wellavik.core.core_domain_messages.usecases.updatepayment.UpdatePaymentUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.model.PaymentState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.payments.PaymentService

/**
 * The card is handed to the payment service for a token; the amount is then charged with it and,
 * once paid, the payment request [paymentId] of conversation [conversationId] is marked paid with
 * the same token and shown as its conversation now holds it.
 */
class UserPaymentViewModelImpl(
    private val conversationId: Int,
    private val paymentId: Int,
    private val paymentService: PaymentService,
    private val updatePaymentUseCase: UpdatePaymentUseCase,
    private val getConversationUseCase: GetConversationUseCase,
) : ViewModel(), UserPaymentViewModel, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * run sets this on the main thread; only the Paid step inside payAmount posts it from the
     * worker thread.
     */
    override val state = MutableLiveData<ViewState>()
    /**
     * Null until submitCard succeeds, then kept, so a second payAmount charges the same token
     * again without asking for the card.
     */
    private var cardToken: String? = null

    override fun submitCard(cardParams: CardParams) = run(paymentService.createCardToken(cardParams)) { token ->
        cardToken = token
        Single.just(PaymentState.ReadyToPay)
    }

    override fun payAmount(amount: String, userToken: String?) {
        // With no card token, payAmount puts Failed into state and sends no request.
        val token = cardToken ?: return submitFailed()
        run(paymentService.charge(token, amount, userToken)) { paid ->
            if (!paid) Single.error(PaymentError.Failed())
            else {
                // postValue, because this lambda runs inside flatMap on the io scheduler; the user
                // sees Paid while the update and reload still run.
                state.postValue(ViewState.Content(PaymentState.Paid))
                // A Failure from the update becomes a Single error, so the reload is skipped.
                // first throws if the reloaded conversation has no message with paymentId, and run
                // reports that as ErrorResponse.Unexpected.
                updatePaymentUseCase.updatePayment(paymentId, token).flatMap { result ->
                    if (result is Failure) Single.error(result.error)
                    else getConversationUseCase(conversationId, ConversationResponse::class)
                }.map { result ->
                    when (result) {
                        is Success -> PaymentState.PaymentCompleted(result.value.messages.first { it.id == paymentId })
                        is Failure -> throw result.error
                    }
                }
            }
        }
    }

    private fun submitFailed() {
        // Assigned directly, so payAmount must be called on the main thread.
        state.value = ViewState.Error(PaymentError.Failed())
    }

    /** Loading, then [next]'s state; an error of the service or of the backend is the state's error. */
    private fun <T : Any> run(request: Single<T>, next: (T) -> Single<out PaymentState>) {
        // Loading is set synchronously, before the request is subscribed, so the view changes at
        // once.
        state.value = ViewState.Content(PaymentState.Loading)
        request.flatMap { next(it) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ state.value = ViewState.Content(it) }, { error ->
                state.value = ViewState.Error(error as? ErrorResponse ?: ErrorResponse.Unexpected(error))
            }).addTo(disposables)
    }

    /**
     * Clearing disposables stops running requests, so no result reaches state after the view model
     * is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
