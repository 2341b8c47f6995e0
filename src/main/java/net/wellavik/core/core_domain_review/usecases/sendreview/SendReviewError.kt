/*
 * The one failure type SendReviewUseCaseImpl gives for every non-connectivity failure, keeping the
 * original error as its cause.
 */
package net.wellavik.core.core_domain_review.usecases.sendreview

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class SendReviewError(cause: Throwable?) : ErrorResponse(cause) {
    /** The backend did not take the review. */
    class NotSent(cause: Throwable? = null) : SendReviewError(cause)
}
