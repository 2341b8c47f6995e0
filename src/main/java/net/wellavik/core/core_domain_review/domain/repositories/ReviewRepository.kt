/*
 * Contract the review use cases call. It has synchronous Boolean reads and Unit writes for the
 * prompt's stored state, and one Single for sending a review. The use-case implementations call
 * one method each.
 */
package net.wellavik.core.core_domain_review.domain.repositories

import io.reactivex.Single
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface ReviewRepository {
    fun hasToOpenReviewLayer(): Boolean
    fun wasDontReviewSelected(): Boolean
    fun isNewAppInstall(currentVersion: String): Boolean
    fun isNewAppUpdate(currentVersion: String): Boolean
    fun setAppVersion(appVersion: String)
    fun hasUserInteractedWithReviewsOnCurrentVersion(): Boolean
    fun markUserHasInteractedWithReviewsOnCurrentVersion()
    fun avoidShowOnCurrentVersion()
    fun preventShowingInThisSession()
    fun increaseNumAppSessions()
    fun resetNumAppSessions()
    /**
     * This date and the one in setRemindMeLaterDate are epoch millis, as the use-case interfaces
     * state.
     */
    fun setAppInstalledOrUpdatedDate(date: Long)
    fun resetInstallOrUpdateDate()
    fun setRemindMeLaterDate(date: Long)
    fun resetReviewsLogicData()
    fun setInternalReviewSent()
    fun setReviewDone()
    fun sendReview(input: SendReviewInput): Single<Result<Boolean, CustomError>>
}
