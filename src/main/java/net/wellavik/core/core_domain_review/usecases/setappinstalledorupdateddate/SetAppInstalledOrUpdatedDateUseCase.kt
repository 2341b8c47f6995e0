/*
 * Use case for storing the install-or-update time, matching
 * ReviewRepository.setAppInstalledOrUpdatedDate.
 */
package net.wellavik.core.core_domain_review.usecases.setappinstalledorupdateddate

interface SetAppInstalledOrUpdatedDateUseCase {
    /** [date] in epoch millis. */
    fun setAppInstalledOrUpdatedDate(date: Long)
}
