package net.wellavik.planner.features.reviews.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.libraries.base.classes.ViewState

/**
 * Koin binds ReviewViewModel to this interface, so callers can inject the contract without
 * depending on the class.
 */
interface ReviewContract {
    val viewState: LiveData<ViewState>
    fun onScreenShown()
    fun onReviewDismissed()
    fun selectOption(option: String)
    fun onSubmitClicked()
    fun isDontReviewSelected(): Boolean
    fun onRemindLaterClicked()
    fun sendReview(input: SendReviewInput)
    fun onReviewDone()
    fun onBackPressed()
    fun onLayerClosed()
    /** A session of the app at [appVersion] started: it counts towards the prompt's rules. */
    fun onSessionStarted(appVersion: String)
    /** Whether the review layer is due now. */
    fun hasToOpenReviewLayer(): Boolean
}
