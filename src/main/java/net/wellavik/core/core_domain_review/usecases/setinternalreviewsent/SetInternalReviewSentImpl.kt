/*
 * Marks the internal review as sent by delegating straight to ReviewRepository and returning
 * whatever the repository returns.
 */
package net.wellavik.core.core_domain_review.usecases.setinternalreviewsent

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class SetInternalReviewSentImpl(
    private val reviewRepository: ReviewRepository
) : SetInternalReviewSentUseCase {
    override fun invoke() = reviewRepository.setInternalReviewSent()
}
