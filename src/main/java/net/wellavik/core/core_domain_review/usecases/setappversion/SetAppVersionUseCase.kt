/*
 * Forwards appVersion unchanged to ReviewRepository.setAppVersion, which the repository
 * implementation saves through the preferences source's saveLastAppVersion.
 */
package net.wellavik.core.core_domain_review.usecases.setappversion

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface SetAppVersionUseCase {
    operator fun invoke(appVersion: String)
}

class SetAppVersionUseCaseImpl(private val reviewRepository: ReviewRepository) : SetAppVersionUseCase {
    override fun invoke(appVersion: String) = reviewRepository.setAppVersion(appVersion)
}
