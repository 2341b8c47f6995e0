/*
 * Implements ReviewRepository purely by forwarding and holds no state of its own, so each method
 * behaves exactly as the data-source method it calls. The names differ between the two layers,
 * which matters most when tracing a call.
 */
package net.wellavik.core.core_domain_review.data.repositories

import net.wellavik.core.core_domain_review.data.datasources.preferencesreview.ReviewPreferencesDataSource
import net.wellavik.core.core_domain_review.data.datasources.remotereview.RemoteReviewDataSource
import net.wellavik.core.core_domain_review.domain.repositories.ReviewRepository
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

/**
 * The prompt rules live in the preferences data source; only sending a review goes to the backend.
 */
class ReviewRepositoryImpl(
    private val remote: RemoteReviewDataSource,
    private val preferences: ReviewPreferencesDataSource,
) : ReviewRepository {
    override fun hasToOpenReviewLayer() = preferences.shouldShowReview()
    /**
     * Reads a property of the preferences source, not a method.
     */
    override fun wasDontReviewSelected() = preferences.isDontReviewSelected
    /**
     * currentVersion passes through unchanged; any comparison with a stored version happens in the
     * preferences source.
     */
    override fun isNewAppInstall(currentVersion: String) = preferences.isFirstAppVersion(currentVersion)
    override fun isNewAppUpdate(currentVersion: String) = preferences.isAppVersionChanged(currentVersion)
    override fun setAppVersion(appVersion: String) = preferences.saveLastAppVersion(appVersion)
    override fun hasUserInteractedWithReviewsOnCurrentVersion() = preferences.hasInteractedWithReviewsOnCurrentVersion()
    override fun markUserHasInteractedWithReviewsOnCurrentVersion() = preferences.setUserHasInteractedWithReviews()
    override fun avoidShowOnCurrentVersion() = preferences.setAvoidShowOnCurrentVersion()
    override fun preventShowingInThisSession() = preferences.setSessionReviewShown()
    override fun increaseNumAppSessions() = preferences.increaseAppSessions()
    override fun resetNumAppSessions() = preferences.resetNumSessions()
    override fun setAppInstalledOrUpdatedDate(date: Long) = preferences.setInstallOrUpdateDate(date)
    override fun resetInstallOrUpdateDate() = preferences.clearInstallOrUpdateDate()
    override fun setRemindMeLaterDate(date: Long) = preferences.setRemindMeLaterDate(date)
    /**
     * Calls resetReviewCountersIfNeeded, so what is cleared, and when, is decided in the
     * preferences source.
     */
    override fun resetReviewsLogicData() = preferences.resetReviewCountersIfNeeded()
    override fun setInternalReviewSent() = preferences.setInternalReviewSent()
    override fun setReviewDone() = preferences.setReviewDone()
    /**
     * The one call that leaves the device: the remote source's Single is returned as it is, errors
     * included.
     */
    override fun sendReview(input: SendReviewInput) = remote.sendReview(input)
}
