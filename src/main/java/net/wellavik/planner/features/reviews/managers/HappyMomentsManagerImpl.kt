/*
 * Gates review prompts on two persisted counters. `onSessionStarted` increments the
 * sessions-since-last-show count. `maybeShowHappyMoment` compares that count with a threshold
 * picked by how many prompts have already been shown. When the prompt is due, it increments the
 * show count, resets the session count, requests the review and then calls `onShown`.
 */
package net.wellavik.planner.features.reviews.managers

import android.content.Context
import net.wellavik.libraries.android.extensions.requestAppReview
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import timber.log.Timber

internal class HappyMomentsManagerImpl(
    val context: Context,
    val preferencesProvider: PreferencesProvider,
    val preferencesName: String
) : HappyMomentsManager {

    companion object {

        private const val HAPPY_MOMENTS_SHOW_COUNT = "happyMomentsShowCount"
        private const val HAPPY_MOMENTS_SESSIONS_SINCE_LAST_SHOW_COUNT =
            "happyMomentsSessionsSinceLastShowCount"

        @Deprecated("Change values with attention to Happy Moments use cases and flows")
        private val showThresholds = mapOf(
            0 to 0,
            1 to 5
        )
    }

    override fun maybeShowHappyMoment(onShown: (() -> Unit)?) {
        val currentShowCount = preferencesProvider.getInt(
            preferencesName,
            HAPPY_MOMENTS_SHOW_COUNT,
            0
        )
        val sessionsSinceLastShowCount = preferencesProvider.getInt(
            preferencesName,
            HAPPY_MOMENTS_SESSIONS_SINCE_LAST_SHOW_COUNT,
            0
        )
        // The first show needs 0 sessions, the second needs 5, and any later one needs 10. For
        // example, with showCount 1, 4 sessions keep the prompt hidden and 5 show it, while with
        // showCount 0 the first call shows it at once.
        val countThreshold = showThresholds.getOrElse(currentShowCount) { 10 }

        if (sessionsSinceLastShowCount >= countThreshold) {
            // Both counters are written before the review request, so the next show waits for a
            // fresh run of sessions.
            preferencesProvider.putInt(
                preferencesName,
                HAPPY_MOMENTS_SHOW_COUNT,
                currentShowCount + 1
            )
            preferencesProvider.putInt(
                preferencesName,
                HAPPY_MOMENTS_SESSIONS_SINCE_LAST_SHOW_COUNT,
                0
            )
            context.requestAppReview(true)

            Timber.d("Happy moment shown")

            onShown?.invoke()
        }
    }

    override fun onSessionStarted() {
        val sessionsSinceLastShowCount = preferencesProvider.getInt(
            preferencesName,
            HAPPY_MOMENTS_SESSIONS_SINCE_LAST_SHOW_COUNT,
            0
        )
        preferencesProvider.putInt(
            preferencesName,
            HAPPY_MOMENTS_SESSIONS_SINCE_LAST_SHOW_COUNT,
            sessionsSinceLastShowCount + 1
        )
    }
}
