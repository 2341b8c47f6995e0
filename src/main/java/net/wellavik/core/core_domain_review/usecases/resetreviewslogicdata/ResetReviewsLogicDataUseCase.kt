/*
 * Forwards to ReviewRepository.resetReviewsLogicData, whose implementation calls
 * resetReviewCountersIfNeeded, so what gets cleared is decided in the preferences source, not in
 * this use case.
 */
package net.wellavik.core.core_domain_review.usecases.resetreviewslogicdata

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface ResetReviewsLogicDataUseCase {
    /** Clears the per-version flags (and the counters, if the user interacted with reviews). */
    operator fun invoke()
}

class ResetReviewsLogicDataUseCaseImpl(private val reviewRepository: ReviewRepository) : ResetReviewsLogicDataUseCase {
    override fun invoke() = reviewRepository.resetReviewsLogicData()
}
