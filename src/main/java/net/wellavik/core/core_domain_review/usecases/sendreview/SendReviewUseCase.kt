/*
 * Sends a review through the repository and turns the data layer's CustomError into ErrorResponse
 * types the callers know, passing Success through untouched.
 */
package net.wellavik.core.core_domain_review.usecases.sendreview

import io.reactivex.Single
import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

interface SendReviewUseCase {
    fun execute(input: SendReviewInput): Single<Result<Boolean, ErrorResponse>>
}

/**
 * No connection stays NoInternet; any other failure means the review was not sent.
 */
class SendReviewUseCaseImpl(private val reviewRepository: ReviewRepository) : SendReviewUseCase {
    /**
     * For example, Failure(NoInternet()) from the data source becomes
     * Failure(ErrorResponse.NoInternet(...)). Any other CustomError, such as one made from an HTTP
     * status, becomes Failure(SendReviewError.NotSent(...)). The original error is the cause
     * either way.
     */
    override fun execute(input: SendReviewInput): Single<Result<Boolean, ErrorResponse>> =
        reviewRepository.sendReview(input).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(
                    if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                    else SendReviewError.NotSent(result.error)
                )
            }
        }
}
