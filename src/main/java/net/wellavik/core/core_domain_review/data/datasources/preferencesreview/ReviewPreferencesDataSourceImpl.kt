/*
 * Keeps the state behind review prompts in a named preferences store and decides from it whether a
 * prompt should be shown. Every key name is injected, and each getter re-reads the provider on
 * access, so only sessionReviewShown is held in memory. Callers record events through the setters.
 * shouldShowReview weighs the stored flags, both dates and the session count against
 * ReviewThresholds. Several flags count as set when their key merely exists, so they are cleared
 * by removing the key, never by writing false.
 */
package net.wellavik.core.core_domain_review.data.datasources.preferencesreview

import net.wellavik.core.core_domain_review.data.model.ReviewThresholds
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import timber.log.Timber

class ReviewPreferencesDataSourceImpl(
    private val preferencesProvider: PreferencesProvider,
    private val preferencesName: String,
    private val reviewEnabled: Boolean,
    private val numSessionsKey: String,
    private val lastAppVersionKey: String,
    private val installOrUpdateDateKey: String,
    private val dontReviewKey: String,
    private val internalReviewSentKey: String,
    private val remindMeLaterKey: String,
    private val reviewDoneKey: String,
    private val avoidShowOnCurrentVersionKey: String,
    private val userHasInteractedWithReviewsOnCurrentVersionKey: String,
) : ReviewPreferencesDataSource {
    /**
     * This flag lives only in memory and starts false for each new instance. increaseAppSessions
     * and resetNumSessions set it back to false, which allows the non-reminder path of
     * shouldShowReview to prompt once between those calls.
     */
    private var sessionReviewShown = false
    
    /**
     * Reads the stored boolean value rather than testing whether the key exists, and logs it on
     * every access.
     */
    override val isDontReviewSelected: Boolean
        get() = preferencesProvider.getBoolean(preferencesName, dontReviewKey, false).also {
            Timber.tag("Reviews").d("#2: isDontReviewSelected? $it")
        }

    /**
     * currentVersion is ignored here. The result is true whenever lastAppVersion is empty, which
     * includes the case where nothing has been saved yet.
     */
    override fun isFirstAppVersion(currentVersion: String): Boolean = lastAppVersion.isEmpty()

    /**
     * Returns false on a first run, because an empty stored version never counts as a change. For
     * example, a stored "2.1" with a current "2.2" gives true.
     */
    override fun isAppVersionChanged(currentVersion: String): Boolean =
        lastAppVersion.isNotEmpty() && currentVersion != lastAppVersion

    override fun saveLastAppVersion(appVersion: String) {
        preferencesProvider.putString(preferencesName, lastAppVersionKey, appVersion)
    }

    private val lastAppVersion: String
        get() = preferencesProvider.getString(preferencesName, lastAppVersionKey, "") ?: ""

    /**
     * Judged by whether the key exists, so even a stored false reads as true here.
     */
    private val userHasInteractedWithReviewsOnCurrentVersion: Boolean
        get() = preferencesProvider.contains(preferencesName, userHasInteractedWithReviewsOnCurrentVersionKey).also {
            Timber.tag("Reviews").d("hasUserInteractedWithReviewsOnCurrentVersion? $it")
        }

    private val numAppSessions: Int
        get() = preferencesProvider.getInt(preferencesName, numSessionsKey, 0).also {
            Timber.tag("Reviews").d("App sessions: $it")
        }

    /**
     * When nothing is stored this defaults to 0, so the install threshold is then measured from
     * the epoch.
     */
    private val installOrUpdateDate: Long
        get() = preferencesProvider.getLong(preferencesName, installOrUpdateDateKey, 0L)

    private val remindMeLaterDate: Long
        get() = preferencesProvider.getLong(preferencesName, remindMeLaterKey, 0L)

    val isInternalReviewSent: Boolean
        get() = preferencesProvider.getBoolean(preferencesName, internalReviewSentKey, false).also {
            Timber.tag("Reviews").d("#2: isInternalReviewSent? $it")
        }

    /**
     * Judged by whether the key exists, so even a stored false counts as chosen.
     */
    private val hasChoosedRemindMeLater: Boolean
        get() = preferencesProvider.contains(preferencesName, remindMeLaterKey).also {
            Timber.tag("Reviews").d("#3: hasChoosedRemindMeLater? $it")
        }

    private val hasToAvoidShowOnCurrentVersion: Boolean
        get() = preferencesProvider.contains(preferencesName, avoidShowOnCurrentVersionKey).also {
            Timber.tag("Reviews").d("#1: hasToAvoidShowOnCurrentVersion? $it")
        }

    /**
     * Example: starting with no stored count, three increaseAppSessions calls give 1, 2 and 3, and
     * the third makes this true.
     */
    private fun hasEnoughAppSessions(): Boolean = numAppSessions >= 3

    private fun hasAchievedThresholdFromNewInstall(): Boolean {
        val now = System.currentTimeMillis()
        val installOrUpdate = installOrUpdateDate
        // Example: a stored date of 1_000 with now at 5_000 gives a diff of 4_000, which is
        // achieved when the threshold is at most 4_000.
        val diff = now - installOrUpdate
        val threshold = ReviewThresholds.instance.newInstallThreshold()
        val achieved = diff >= threshold

        Timber.tag("Reviews").d(
            "AchievedThresholdFromNewInstallOrUpdate: $achieved. " +
                    "Current time: $now, Install/update: $installOrUpdate, diff: $diff vs $threshold"
        )

        return achieved
    }

    private fun hasReachedRemindMeLaterThreshold(): Boolean {
        val now = System.currentTimeMillis()
        val nextReminder = remindMeLaterDate
        // diff is the time elapsed since the value saved by setRemindMeLaterDate. Example: stored
        // 10_000 and now 70_000 give 60_000. This is only called when the key exists, so the 0
        // default is not used here.
        val diff = now - nextReminder
        val threshold = ReviewThresholds.instance.remindMeLaterThreshold()
        val achieved = diff >= threshold


        Timber.tag("Reviews").d(
            "hasAchievedThresholdFromRemindMeLater: $achieved. CurrentTime: $now, " +
                    "RemindMeLater: $nextReminder, Diff: $diff vs $threshold"
        )

        return achieved
    }

    override fun setAvoidShowOnCurrentVersion() {
        preferencesProvider.putBoolean(preferencesName, avoidShowOnCurrentVersionKey, true)
    }

    override fun setUserHasInteractedWithReviews() {
        preferencesProvider.putBoolean(preferencesName, userHasInteractedWithReviewsOnCurrentVersionKey, true)
    }

    override fun setSessionReviewShown() {
        sessionReviewShown = true
    }

    private fun clearInternalReviewSent() {
        preferencesProvider.remove(preferencesName, internalReviewSentKey)
    }

    /**
     * Removing the key makes numAppSessions read 0 again. The in-memory flag is reset at the same
     * time.
     */
    override fun resetNumSessions() {
        preferencesProvider.remove(preferencesName, numSessionsKey)
        sessionReviewShown = false
    }

    private fun clearRemindMeLater() {
        preferencesProvider.remove(preferencesName, remindMeLaterKey)
    }

    private fun clearAvoidShowOnCurrentVersion() {
        preferencesProvider.remove(preferencesName, avoidShowOnCurrentVersionKey)
    }

    private fun clearUserInteractedWithReviews() {
        preferencesProvider.remove(preferencesName, userHasInteractedWithReviewsOnCurrentVersionKey)
    }

    override fun clearInstallOrUpdateDate() {
        preferencesProvider.remove(preferencesName, installOrUpdateDateKey)
    }

    override fun increaseAppSessions() {
        // When reviews are disabled, neither the counter nor sessionReviewShown changes.
        if(!reviewEnabled) {
            return
        }

        // Reads the count, then writes that count plus one, so 2 becomes 3. The log that follows
        // re-reads the store.
        val currentSessions = numAppSessions
        Timber.tag("Reviews").d("Increase num app sessions. Current sessions: $currentSessions")
        preferencesProvider.putInt(preferencesName, numSessionsKey, currentSessions + 1)
        Timber.tag("Reviews").d("Increase num app sessions. New sessions: ${numAppSessions}")
        sessionReviewShown = false
    }

    override fun setInstallOrUpdateDate(currentTime: Long) {
        preferencesProvider.putLong(preferencesName, installOrUpdateDateKey, currentTime)
    }

    override fun resetReviewCountersIfNeeded() {
        // This check must run before clearUserInteractedWithReviews below, because that call would
        // make it always false. The date and the session count restart only when the user
        // interacted with a prompt. Otherwise they carry over.
        if (hasInteractedWithReviewsOnCurrentVersion()) {
            Timber.tag("Reviews").d("Reset install/update date & num app sessions")
            clearInstallOrUpdateDate()
            resetNumSessions()
        } else {
            Timber.tag("Reviews").d("Don't reset install/update date & num app sessions")
        }

        // These flags are cleared in every case. The dontReview, reviewDone and last-version keys
        // are kept.
        clearUserInteractedWithReviews()
        clearRemindMeLater()
        clearAvoidShowOnCurrentVersion()
        clearInternalReviewSent()
    }

    override fun setRemindMeLaterDate(currentDate: Long) {
        preferencesProvider.putLong(preferencesName, remindMeLaterKey, currentDate)
    }

    /**
     * The dontReview and reviewDone keys play no part in this decision.
     */
    override fun shouldShowReview(): Boolean {
        // Just ask for review one time on each session.
        if (!reviewEnabled ||
            hasToAvoidShowOnCurrentVersion ||
            isInternalReviewSent
        ) {
            return false
        }

        // Once remind-me-later has been chosen, only the time since that date counts. The session
        // count, the install threshold and sessionReviewShown are all skipped, so a prompt can be
        // allowed again within the same session. On the other path, && stops early, so a failed
        // install threshold skips reading the session count.
        return if (hasChoosedRemindMeLater) {
            hasReachedRemindMeLaterThreshold()
        } else {
            (hasAchievedThresholdFromNewInstall()
                    && hasEnoughAppSessions()
                    && !sessionReviewShown)
        }
    }

    override fun setInternalReviewSent() {
        preferencesProvider.putBoolean(preferencesName, internalReviewSentKey, true)
    }

    override fun setReviewDone() {
        preferencesProvider.putBoolean(preferencesName, reviewDoneKey, true)
    }

    override fun hasInteractedWithReviewsOnCurrentVersion() = userHasInteractedWithReviewsOnCurrentVersion
}
