/*
 * Passes currentVersion unchanged to ReviewRepository.isNewAppInstall, which the repository
 * implementation answers with the preferences source's isFirstAppVersion; no comparison is made at
 * this layer.
 */
package net.wellavik.core.core_domain_review.usecases.isnewappinstall

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface IsNewAppInstallUseCase {
    /** True while no app version has been stored yet. */
    operator fun invoke(currentVersion: String): Boolean
}

class IsNewAppInstallUseCaseImpl(private val reviewRepository: ReviewRepository) : IsNewAppInstallUseCase {
    override fun invoke(currentVersion: String): Boolean = reviewRepository.isNewAppInstall(currentVersion)
}
