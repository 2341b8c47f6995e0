/*
 * Declares the stored state behind review prompts: flags set as the user responds, a session
 * counter, install or update and reminder dates, app-version tracking, and the shouldShowReview
 * check that combines them.
 */
package net.wellavik.core.core_domain_review.data.datasources.preferencesreview

interface ReviewPreferencesDataSource {
    val isDontReviewSelected: Boolean
    fun setAvoidShowOnCurrentVersion()
    fun setUserHasInteractedWithReviews()
    fun setSessionReviewShown()

    fun isFirstAppVersion(currentVersion: String): Boolean
    fun isAppVersionChanged(currentVersion: String): Boolean
    fun saveLastAppVersion(appVersion: String)
    fun resetReviewCountersIfNeeded()

    fun increaseAppSessions()
    fun resetNumSessions()
    fun setInstallOrUpdateDate(currentTime: Long)
    fun clearInstallOrUpdateDate()

    fun setRemindMeLaterDate(currentDate: Long)

    fun setInternalReviewSent()
    fun setReviewDone()

    fun hasInteractedWithReviewsOnCurrentVersion(): Boolean
    fun shouldShowReview(): Boolean
}
