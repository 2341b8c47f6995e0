/*
 * Mixin interface for screens that run the app review flow. Its default methods cast the
 * implementer to Context or AppCompatActivity and skip the UI step when the cast fails or the
 * activity is not alive. The rate dialog leads to openInAppReview, and the not-enjoying dialog
 * leads to updateFeedbackState. Both report to the ReviewContract view model. showReviewsDialog
 * adds a ReviewsDialogFragment only when none is attached yet. Implementers supply the view model,
 * the tracking, the in-app review launch, the feedback flag and the feedback state update.
 */
package net.wellavik.launcher.presentation.screens.main.reviews

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.createAlertDialog
import net.wellavik.libraries.android.extensions.getAppVersionName
import net.wellavik.libraries.android.extensions.getDeviceName
import net.wellavik.libraries.android.extensions.isActivityAlive
import net.wellavik.libraries.android.extensions.requestAppReview
import net.wellavik.libraries.android.extensions.capitalizeWords as toDisplayText
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.features.reviews.ReviewsDialogFragment
import net.wellavik.planner.features.reviews.viewmodel.ReviewContract
import net.mariages.launcher.R
import timber.log.Timber

interface ReviewsView {

    fun getReviewsViewModel(): ReviewContract

    fun getAnalyticsUtils(): TrackingApi

    /**
     * Shows the rate prompt only for a live Context. "Maybe later" only dismisses the dialog.
     * "Sure" tracks the click, reports a back press to the view model, opens the in-app review
     * without forcing it, and then dismisses the dialog.
     */
    fun showRateDialog() {
        (this as? Context)
            ?.takeIf { it.isActivityAlive() }
            ?.run {
                createAlertDialog(
                    title = this.getString(R.string.reviews_rate_title),
                    message = this.getString(R.string.reviews_rate_message),
                    negative = ResourceDialogButton(R.string.reviews_rate_maybe_later) { dialog, _ ->
                        dialog.dismiss()
                    },
                    positive = ResourceDialogButton(R.string.reviews_rate_sure) { dialog, _ ->
                        getAnalyticsUtils().trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback_card+dt-store+native', 0, 1);")
                        getReviewsViewModel().onBackPressed()
                        openInAppReview()
                        dialog.dismiss()
                    }
                ).show()
            }
    }

    fun openInAppReview(forced: Boolean = false)

    fun isFeedbackEnabled(): Boolean

    /**
     * Both buttons mark the review as done. Only the positive button tracks the click and records
     * the feedback state for the user, with isDialogDismissed set to true. The user is captured
     * when the dialog is built, not when a button is tapped.
     */
    fun showNotEnjoyingDialog(currentUser: UserEntity) {
        (this as? Context)
            ?.takeIf { it.isActivityAlive() }
            ?.run {
                createAlertDialog(
                    title = this.getString(R.string.reviews_not_enjoying_title),
                    message = this.getString(R.string.reviews_not_enjoying_message),
                    negative = ResourceDialogButton(R.string.reviews_not_enjoying_not_now) { dialog, _ ->
                        getReviewsViewModel().onReviewDone()
                        dialog.dismiss()
                    },
                    positive = ResourceDialogButton(R.string.reviews_not_enjoying_sure) { dialog, _ ->
                        getAnalyticsUtils().trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-no_thanks+native', 0, 1);")
                        getReviewsViewModel().onReviewDone()
                        updateFeedbackState(currentUser, true)
                        dialog.dismiss()
                    }
                ).show()
            }
    }

    fun updateFeedbackState(currentUser: UserEntity, isDialogDismissed: Boolean)

    /**
     * Returns true only when the implementer is an AppCompatActivity with at least one
     * ReviewsDialogFragment attached. A failed cast, or any null in the chain, gives false.
     */
    fun hasReviewsFragment(): Boolean {
        return (this as? AppCompatActivity)
            ?.run {
                supportFragmentManager?.fragments
                    ?.filterIsInstance<ReviewsDialogFragment>()
                    ?.takeIf { it.isNotEmpty() }?.isNotEmpty()
            } ?: false
    }

    /**
     * The view model is told the review is done and the screen was shown even when the Context
     * check fails. Only the store review request depends on a live Context, and it receives the
     * forced flag unchanged.
     */
    fun openStoreReview(forced: Boolean) {
        getReviewsViewModel().let { viewModel ->
            viewModel.onReviewDone()
            viewModel.onScreenShown()
            (this as? Context)
                ?.takeIf { it.isActivityAlive() }
                ?.let { context ->
                    context.requestAppReview(forced)
                }
        }
    }

    /**
     * Skipping when a review fragment already exists keeps repeated calls from stacking dialogs.
     * The fragment is built on the UI thread from the user's id and device token, the app version
     * name, the OS release, the capitalized device name and both feature flags.
     */
    fun showReviewsDialog(currentUser: UserEntity, shouldUseReviewsApi: Boolean) {
        if (!hasReviewsFragment()) {
            (this as? AppCompatActivity)?.let { activity ->
                activity.runOnUiThread {
                    // Skip when the activity state has already been saved
                    if (!activity.supportFragmentManager.isStateSaved) {
                        // Showing a DialogFragment after state is saved would make the
                        // FragmentManager commit throw an IllegalStateException.
                        Timber.d("Showing ReviewsDialogFragment")
                        ReviewsDialogFragment.newInstance(
                            userId = currentUser.userId,
                            versionCode = activity.getAppVersionName(),
                            osVersion = Build.VERSION.RELEASE,
                            device = getDeviceName().toDisplayText(),
                            deviceToken = currentUser.deviceToken,
                            shouldEnableFeedback = isFeedbackEnabled(),
                            shouldUseReviewsApi = shouldUseReviewsApi
                        ).show(activity.supportFragmentManager, ReviewsDialogFragment::class.simpleName)
                    } else {
                        Timber.d("Don't show ReviewsDialogFragment, because Activity's onSaveInstanceState method has been called")
                    }
                }
            }
        }
    }
}
