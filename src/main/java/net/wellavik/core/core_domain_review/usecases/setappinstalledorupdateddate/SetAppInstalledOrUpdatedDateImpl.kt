/*
 * Records the app's installed-or-updated timestamp by passing the given Long unchanged to
 * ReviewRepository, with no checks of its own.
 */
package net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate

import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository

class SetAppInstalledOrUpdatedDateImpl(private val reviewRepository: ReviewRepository) :
    SetAppInstalledOrUpdatedDateUseCase {

    override fun setAppInstalledOrUpdatedDate(date: Long) =
        reviewRepository.setAppInstalledOrUpdatedDate(date)
}
