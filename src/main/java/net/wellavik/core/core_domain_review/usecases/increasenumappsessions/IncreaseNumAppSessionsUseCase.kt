/*
 * Forwards to ReviewRepository.increaseNumAppSessions, whose repository implementation calls the
 * preferences source's increaseAppSessions; nothing is returned.
 */
package net.wellavik.core.core_domain_review.usecases.increasenumappsessions

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface IncreaseNumAppSessionsUseCase {
    operator fun invoke()
}

class IncreaseNumAppSessionsUseCaseImpl(private val reviewRepository: ReviewRepository) : IncreaseNumAppSessionsUseCase {
    override fun invoke() = reviewRepository.increaseNumAppSessions()
}
