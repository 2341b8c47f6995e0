/*
 * Returns, unchanged, ReviewRepository.hasUserInteractedWithReviewsOnCurrentVersion, which the
 * repository implementation reads from the preferences source's
 * hasInteractedWithReviewsOnCurrentVersion.
 */
package net.wellavik.core.core_domain_review.usecases.hasuserinteractedwithreviewsoncurrentversion

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface HasUserInteractedWithReviewsOnCurrentVersionUseCase {
    operator fun invoke(): Boolean
}

class HasUserInteractedWithReviewsOnCurrentVersionUseCaseImpl(private val reviewRepository: ReviewRepository) : HasUserInteractedWithReviewsOnCurrentVersionUseCase {
    override fun invoke(): Boolean = reviewRepository.hasUserInteractedWithReviewsOnCurrentVersion()
}
