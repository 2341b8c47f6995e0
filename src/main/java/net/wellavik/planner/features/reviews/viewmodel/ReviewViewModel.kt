/*
 * Holds the review layer's state in one LiveData of ViewState whose Content is a ReviewStep, and
 * hands each user choice to a review-domain use case that records it. Inside the layer, calls come
 * in order: onScreenShown, then selectOption and onSubmitClicked for a rating, then sendReview or
 * onRemindLaterClicked from the form. onSessionStarted and hasToOpenReviewLayer post no step; they
 * update and query the domain's data. Only sendReview works asynchronously, and its subscription
 * is kept in a CompositeDisposable that onCleared disposes.
 */
package net.wellavik.planner.features.reviews.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion.AvoidShowOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer.HasToOpenReviewLayerUseCase
import net.wellavik.core.core_domain_review.usecases.hasuserinteractedwithreviewsoncurrentversion.HasUserInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.increasenumappsessions.IncreaseNumAppSessionsUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappinstall.IsNewAppInstallUseCase
import net.wellavik.core.core_domain_review.usecases.isnewappupdate.IsNewAppUpdateUseCase
import net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion.MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase
import net.wellavik.core.core_domain_review.usecases.preventshowinginthissession.PreventShowingInThisSessionUseCase
import net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata.ResetReviewsLogicDataUseCase
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewError as SendReviewDomainError
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewUseCase
import net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate.SetAppInstalledOrUpdatedDateUseCase
import net.wellavik.core.core_domain_review.usecases.setinternalreviewsent.SetInternalReviewSentUseCase
import net.wellavik.core.core_domain_review.usecases.setremindmelaterdate.SetRemindMeLaterDateUseCase
import net.wellavik.core.core_domain_review.usecases.setreviewdone.SetReviewDoneUseCase
import net.wellavik.core.core_domain_review.usecases.wasdontreviewselected.WasDontReviewSelectedUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.reviews.model.ReviewStep
import net.wellavik.planner.features.reviews.model.SendReviewError

/**
 * The review layer: a rating is chosen, then the store review follows a good one and the feedback
 * form a bad one. The prompt's rules (sessions, dates, versions) are kept by the review domain.
 */
class ReviewViewModel(
    private val sendReviewUseCase: SendReviewUseCase,
    private val hasToOpenReviewLayerUseCase: HasToOpenReviewLayerUseCase,
    private val wasDontReviewSelectedUseCase: WasDontReviewSelectedUseCase,
    private val setInternalReviewSentUseCase: SetInternalReviewSentUseCase,
    private val isNewAppInstallUseCase: IsNewAppInstallUseCase,
    private val isNewAppUpdateUseCase: IsNewAppUpdateUseCase,
    private val resetReviewsLogicDataUseCase: ResetReviewsLogicDataUseCase,
    private val setAppInstalledOrUpdatedDateUseCase: SetAppInstalledOrUpdatedDateUseCase,
    private val increaseNumAppSessionsUseCase: IncreaseNumAppSessionsUseCase,
    private val setRemindMeLaterDateUseCase: SetRemindMeLaterDateUseCase,
    private val setReviewDoneUseCase: SetReviewDoneUseCase,
    private val avoidShowOnCurrentVersionUseCase: AvoidShowOnCurrentVersionUseCase,
    private val markUserHasInteractedWithReviewsOnCurrentVersionUseCase: MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase,
    private val hasUserInteractedWithReviewsOnCurrentVersionUseCase: HasUserInteractedWithReviewsOnCurrentVersionUseCase,
    private val preventShowingInThisSessionUseCase: PreventShowingInThisSessionUseCase,
) : ViewModel(), ReviewContract {

    /**
     * Rating tags the fragment passes to selectOption.
     */
    companion object {
        const val POSITIVE = "positive"
        const val NEGATIVE = "negative"
    }

    /**
     * Has no initial value, so observers get nothing until the first step or error is posted.
     */
    override val viewState = MutableLiveData<ViewState>()
    /**
     * Null until a rating is chosen; any value other than POSITIVE counts as a bad rating in
     * onSubmitClicked.
     */
    private var selectedOption: String? = null
    private val disposables = CompositeDisposable()

    /** The layer is on screen: it is not offered again in this session. */
    override fun onScreenShown() {
        // Both are recorded as soon as the layer shows, before any choice, so leaving without a
        // rating still counts as an interaction on this version.
        markUserHasInteractedWithReviewsOnCurrentVersionUseCase()
        preventShowingInThisSessionUseCase()
    }

    /** Closed without a rating: not offered again until the app version changes. */
    override fun onReviewDismissed() = avoidShowOnCurrentVersionUseCase()

    override fun selectOption(option: String) {
        selectedOption = option
    }

    override fun onSubmitClicked() {
        // Without a chosen option nothing is posted.
        selectedOption?.let { option ->
            viewState.value = ViewState.Content(if (option == POSITIVE) ReviewStep.StoreReview else ReviewStep.Feedback)
        }
    }

    /**
     * Only reads the domain's record; no step is posted.
     */
    override fun isDontReviewSelected(): Boolean = wasDontReviewSelectedUseCase()

    override fun onRemindLaterClicked() {
        // The current time is recorded as the remind-me-later date; the Closed that follows makes
        // the fragment dismiss.
        setRemindMeLaterDateUseCase.setRemindMeLaterDate(System.currentTimeMillis())
        viewState.value = ViewState.Content(ReviewStep.Closed)
    }

    /** A review the backend did not take comes back as ReviewNotSent; no connection stays NoInternet. */
    override fun sendReview(input: SendReviewInput) {
        // Loading is posted first; the fragment ignores it, so the form stays as it is during the
        // send.
        viewState.value = ViewState.Loading
        sendReviewUseCase.execute(input)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (result) {
                    is Success -> {
                        // Both marks are set only on success, so a failed send leaves nothing
                        // recorded and the form can send again.
                        setInternalReviewSentUseCase()
                        setReviewDoneUseCase()
                        viewState.value = ViewState.Content(ReviewStep.FeedbackSent)
                    }
                    is Failure -> viewState.value = ViewState.Error(
                        if (result.error is SendReviewDomainError) SendReviewError.ReviewNotSent(result.error) else result.error
                    )
                }
            }, { viewState.value = ViewState.Error(ErrorResponse.Unexpected(it)) })
            .addTo(disposables)
    }

    /**
     * Used when the rating leads to the store, or when feedback is off, so no form is involved.
     */
    override fun onReviewDone() = setReviewDoneUseCase()

    override fun onBackPressed() {
        // Back records the session mark itself before posting Closed, which the fragment answers
        // by dismissing.
        preventShowingInThisSessionUseCase()
        viewState.value = ViewState.Content(ReviewStep.Closed)
    }

    /**
     * Called by the fragment on every dismissal, whatever the step.
     */
    override fun onLayerClosed() = preventShowingInThisSessionUseCase()

    /** A new install or update starts the prompt's rules over from today; every session is counted. */
    override fun onSessionStarted(appVersion: String) {
        // Reset and date are written before counting, so this session's increment lands on the
        // data as reset.
        if (isNewAppInstallUseCase(appVersion) || isNewAppUpdateUseCase(appVersion)) {
            resetReviewsLogicDataUseCase()
            setAppInstalledOrUpdatedDateUseCase.setAppInstalledOrUpdatedDate(System.currentTimeMillis())
        }
        // Runs in every session, whether or not the version is new.
        increaseNumAppSessionsUseCase()
    }

    override fun hasToOpenReviewLayer(): Boolean = hasToOpenReviewLayerUseCase()

    override fun onCleared() {
        // Dispose rather than clear, since the finished model accepts no new subscriptions.
        disposables.dispose()
        super.onCleared()
    }
}
