/*
 * Forwards to ReviewRepository.markUserHasInteractedWithReviewsOnCurrentVersion, whose
 * implementation calls setUserHasInteractedWithReviews. ResetReviewsLogicDataUseCase's doc says
 * this is the interaction that decides whether counters are cleared.
 */
package net.wellavik.core.core_domain_review.usecases.markuserhasinteractedwithreviewsoncurrentversion

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase {
    operator fun invoke()
}

class MarkUserHasInteractedWithReviewsOnCurrentVersionUseCaseImpl(private val reviewRepository: ReviewRepository) : MarkUserHasInteractedWithReviewsOnCurrentVersionUseCase {
    override fun invoke() = reviewRepository.markUserHasInteractedWithReviewsOnCurrentVersion()
}
