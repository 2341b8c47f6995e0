/*
 * Use case matching ReviewRepository.setInternalReviewSent; it takes nothing and returns nothing.
 */
package net.wellavik.core.core_domain_review.usecases.setinternalreviewsent

interface SetInternalReviewSentUseCase {
    operator fun invoke()
}
