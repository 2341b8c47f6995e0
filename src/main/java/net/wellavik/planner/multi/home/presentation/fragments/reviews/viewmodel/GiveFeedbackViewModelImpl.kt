/*
 * Sends a user's feedback message as a review and reports its progress through viewState.
 * sendMessage first posts Loading. On an IO coroutine it then builds the review input from the
 * constructor's user and device fields and runs the use case as an Rx Single. The result becomes
 * Error or Content and is delivered on the main scheduler, and the subscription is kept in the
 * delegated disposables.
 */
package net.wellavik.planner.multi.home.presentation.fragments.reviews.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewError
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.home.presentation.fragments.reviews.model.ReviewResult
import net.wellavik.planner.multi.home.presentation.fragments.reviews.model.ReviewSendError

internal class GiveFeedbackViewModelImpl(
    private val sendReviewUC: SendReviewUseCase,
    private val userId: String,
    private val appVersion: String,
    private val system: String,
    private val model: String,
    private val deviceToken: String
) : ViewModel(),
    GiveFeedbackViewModel,
    RxSubscriptionManager by RxSubscriptionManagerImpl() {

    override val viewState by lazy { MutableLiveData<ViewState>() }

    override fun sendMessage(message: String) {
        // postValue may be called from any thread, unlike the value setter used for the final
        // result below.
        viewState.postValue(ViewState.Loading)

        viewModelScope.launch(Dispatchers.IO) {
            val review = SendReviewInput(
                comment = message,
                userId = userId,
                appVersion = appVersion,
                system = system,
                deviceModel = model,
                deviceToken = deviceToken
            )

            sendReviewUC.execute(review)
                .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
                .subscribeOn(ioScheduler)
                .map {
                    when (it) {
                        is Failure -> ViewState.Error(it.error.toReviewError())
                        is Success -> ViewState.Content(ReviewResult.ReviewSent)
                    }
                }
                .observeOn(mainScheduler)
                .subscribe { result -> viewState.value = result }
                .addTo(disposables)
        }
    }

    /**
     * Maps the use case's NotSent error to this screen's ReviewNotSent, keeping the original as
     * the cause; any other error passes through unchanged.
     */
    private fun ErrorResponse.toReviewError(): ErrorResponse =
        when (this) {
            is SendReviewError.NotSent -> ReviewSendError.ReviewNotSent(this)
            else -> this
        }
}
