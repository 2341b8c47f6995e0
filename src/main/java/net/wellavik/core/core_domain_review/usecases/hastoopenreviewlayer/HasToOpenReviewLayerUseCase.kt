/*
 * Answers by forwarding to ReviewRepository.hasToOpenReviewLayer, which the repository
 * implementation answers with preferences.shouldShowReview; no rule is applied at this layer.
 */
package net.wellavik.core.core_domain_review.usecases.hastoopenreviewlayer

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface HasToOpenReviewLayerUseCase {
    /** Whether the review prompt is due now. */
    operator fun invoke(): Boolean
}

class HasToOpenReviewLayerUseCaseImpl(private val reviewRepository: ReviewRepository) : HasToOpenReviewLayerUseCase {
    override fun invoke(): Boolean = reviewRepository.hasToOpenReviewLayer()
}
