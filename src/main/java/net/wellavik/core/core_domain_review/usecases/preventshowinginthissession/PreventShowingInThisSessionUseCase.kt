/*
 * Forwards to ReviewRepository.preventShowingInThisSession, which the repository implementation
 * turns into the preferences source's setSessionReviewShown; it takes no argument and returns
 * nothing.
 */
package net.wellavik.core.core_domain_review.usecases.preventshowinginthissession

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface PreventShowingInThisSessionUseCase {
    operator fun invoke()
}

class PreventShowingInThisSessionUseCaseImpl(private val reviewRepository: ReviewRepository) : PreventShowingInThisSessionUseCase {
    override fun invoke() = reviewRepository.preventShowingInThisSession()
}
