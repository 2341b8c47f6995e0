/*
 * Forwards a single call, with nothing added, to ReviewRepository.avoidShowOnCurrentVersion, which
 * reaches the preferences source's setAvoidShowOnCurrentVersion.
 */
package net.wellavik.core.core_domain_review.usecases.avoidshowoncurrentversion

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface AvoidShowOnCurrentVersionUseCase {
    /** Keeps the prompt away until the app version changes. */
    operator fun invoke()
}

class AvoidShowOnCurrentVersionUseCaseImpl(private val reviewRepository: ReviewRepository) : AvoidShowOnCurrentVersionUseCase {
    override fun invoke() = reviewRepository.avoidShowOnCurrentVersion()
}
