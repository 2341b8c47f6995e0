/*
 * Use case matching ReviewRepository.setReviewDone; it takes no argument and returns nothing.
 */
package net.wellavik.core.core_domain_review.usecases.setreviewdone

interface SetReviewDoneUseCase {
    operator fun invoke()
}
