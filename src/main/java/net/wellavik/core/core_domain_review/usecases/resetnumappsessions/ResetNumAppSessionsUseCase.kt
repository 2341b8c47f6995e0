/*
 * Counterpart of IncreaseNumAppSessionsUseCase: forwards to ReviewRepository.resetNumAppSessions,
 * which calls the preferences source's resetNumSessions.
 */
package net.wellavik.core.core_domain_review.usecases.resetnumappsessions

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface ResetNumAppSessionsUseCase {
    operator fun invoke()
}

class ResetNumAppSessionsUseCaseImpl(private val reviewRepository: ReviewRepository) : ResetNumAppSessionsUseCase {
    override fun invoke() = reviewRepository.resetNumAppSessions()
}
