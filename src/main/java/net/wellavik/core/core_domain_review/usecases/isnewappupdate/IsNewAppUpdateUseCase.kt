/*
 * Passes currentVersion unchanged to ReviewRepository.isNewAppUpdate, which the repository
 * implementation answers with the preferences source's isAppVersionChanged; no comparison is made
 * at this layer.
 */
package net.wellavik.core.core_domain_review.usecases.isnewappupdate

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

interface IsNewAppUpdateUseCase {
    /** True when a version is stored and [currentVersion] differs from it. */
    operator fun invoke(currentVersion: String): Boolean
}

class IsNewAppUpdateUseCaseImpl(private val reviewRepository: ReviewRepository) : IsNewAppUpdateUseCase {
    override fun invoke(currentVersion: String): Boolean = reviewRepository.isNewAppUpdate(currentVersion)
}
