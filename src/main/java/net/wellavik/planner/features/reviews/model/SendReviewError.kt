/*
 * Error for a review that was not sent, optionally carrying the cause.
 */
package net.wellavik.planner.features.reviews.model

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class SendReviewError : ErrorResponse() {
    data class ReviewNotSent(override val cause: Throwable? = null) :
        SendReviewError()
}
