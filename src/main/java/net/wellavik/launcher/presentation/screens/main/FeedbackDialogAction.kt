/*
 * Opens a review bottom sheet for feedback. ReviewSheetFragment.getConfigure builds the sheet with
 * a FeedbackReviewHandler for the same activity, and invoke simply delegates to
 * showFeedbackDialog.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import net.wellavik.planner.multi.home.presentation.fragments.reviews.ReviewSheetFragment

class FeedbackDialogAction(private val activity: MainActivity) : Lambda<Unit>(0), Function0<Unit> {

    override operator fun invoke() {
        showFeedbackDialog()
    }

    @Suppress("unused")
    fun showFeedbackDialog() {
        // The fragment's class name is the transaction tag, so the sheet can be found again in the
        // fragment manager under that tag.
        ReviewSheetFragment.getConfigure(FeedbackReviewHandler(activity)).show(
            activity.supportFragmentManager,
            ReviewSheetFragment::class.java.name
        )
    }
}
