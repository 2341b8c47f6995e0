/*
 * Returns the Boolean of ReviewRepository.wasDontReviewSelected, which the repository reads as a
 * preferences property.
 */
package net.wellavik.core.core_domain_review.usecases.wasdontreviewselected

interface WasDontReviewSelectedUseCase {
    operator fun invoke(): Boolean
}
