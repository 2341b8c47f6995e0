/*
 * Defines the single success outcome a feedback send reports to the view.
 */
package net.wellavik.planner.multi.home.presentation.fragments.reviews.model

sealed class ReviewResult {
    object ReviewSent : ReviewResult()
}
