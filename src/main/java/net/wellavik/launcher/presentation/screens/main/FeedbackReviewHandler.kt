/*
 * Reacts to a ReviewSheetFragment by closing it and publishing a success message. invoke delegates
 * to handleReviewFragment, which dismisses the sheet first and then replaces the value of the
 * activity's reviewsViewModel.feedbackEvents with a new Event.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libraries.lib_events.model.EventMessage
import net.wellavik.libraries.lib_events.model.EventType
import net.wellavik.planner.multi.home.presentation.fragments.reviews.ReviewSheetFragment
import net.mariages.launcher.R

@Suppress("unused")
class FeedbackReviewHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<ReviewSheetFragment, Unit> {

    fun handleReviewFragment(sheet: ReviewSheetFragment) {
        sheet.dismiss()
        // EventMessage takes these values in positional order: the CUSTOM type, the green check
        // and white colour resources, a literal 0, and the localized give_feedback_success text.
        activity.reviewsViewModel.feedbackEvents.value = Event(
            EventMessage(
                EventType.CUSTOM,
                R.color.green_check,
                R.color.color_white,
                0,
                activity.getString(R.string.give_feedback_success)
            )
        )
    }

    override operator fun invoke(sheet: ReviewSheetFragment) {
        handleReviewFragment(sheet)
    }
}
