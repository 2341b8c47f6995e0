/*
 * Marks the review as done by delegating invoke to ReviewRepository and returning its result.
 */
package net.wellavik.core.core_domain_review.usecases.setreviewdone

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class SetReviewDoneImpl(private val reviewRepository: ReviewRepository) : SetReviewDoneUseCase {

    override fun invoke() = reviewRepository.setReviewDone()

}
