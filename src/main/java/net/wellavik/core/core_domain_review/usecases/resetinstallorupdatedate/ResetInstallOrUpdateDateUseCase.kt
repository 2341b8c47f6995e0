/*
 * Forwards to ReviewRepository.resetInstallOrUpdateDate, which the repository implementation
 * carries out through the preferences source's clearInstallOrUpdateDate.
 */
package net.wellavik.core.core_domain_review.usecases.resetinstallorupdatedate

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface ResetInstallOrUpdateDateUseCase {
    operator fun invoke()
}

class ResetInstallOrUpdateDateUseCaseImpl(private val reviewRepository: ReviewRepository) : ResetInstallOrUpdateDateUseCase {
    override fun invoke() = reviewRepository.resetInstallOrUpdateDate()
}
