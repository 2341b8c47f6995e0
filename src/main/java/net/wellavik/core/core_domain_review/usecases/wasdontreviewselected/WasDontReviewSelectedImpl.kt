/*
 * Reports whether the don't-review option was selected, reading the answer directly from
 * ReviewRepository with no extra logic.
 */
package net.wellavik.core.core_domain_review.usecases.wasdontreviewselected

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class WasDontReviewSelectedImpl(private val reviewRepository: ReviewRepository) :
    WasDontReviewSelectedUseCase {

    override fun invoke() = reviewRepository.wasDontReviewSelected()
}
