/*
 * Decides, per alert type, whether an alert may appear. It uses a stored delay and the last click
 * and close times, all in seconds. Every value is persisted through PreferencesProvider under a
 * prefix plus the type, so each type has its own keys. markClicked and markCloseClicked record
 * times, saveAppearanceDelay records the delay, and canShow reads them back. Clicks and closes are
 * also kept in memory for the case where the delay is not positive.
 */
package net.wellavik.planner.ui.views.alert

import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import java.util.concurrent.TimeUnit
import kotlin.math.max

class AlertDisplayTracker(
    private val preferencesProvider: PreferencesProvider,
    private val appearanceDelayPrefixKey: String,
    private val appearanceClickedPrefixKey: String,
    private val appearanceCloseClickedPrefixKey: String
) : AlertDisplayPolicy {
    /**
     * These maps only hold clicks made during this instance's lifetime. They are not loaded from
     * preferences.
     */
    private val clickedTimes = mutableMapOf<String, Long>()
    private val closeClickedTimes = mutableMapOf<String, Long>()

    override fun markClicked(type: String) {
        // Stored in seconds, to match the delay and the comparison in canShow.
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        preferencesProvider.putLong(
            key = appearanceClickedPrefixKey + type,
            value = now
        )
        clickedTimes[type] = now
    }

    override fun saveAppearanceDelay(type: String, delay: Long?) {
        // A null delay writes nothing, so any delay saved earlier for this type stays in effect.
        delay?.let {
            preferencesProvider.putLong(
                key = appearanceDelayPrefixKey + type,
                value = it
            )
        }
    }

    override fun markCloseClicked(type: String) {
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        preferencesProvider.putLong(
            key = appearanceCloseClickedPrefixKey + type,
            value = now
        )
        closeClickedTimes[type] = now
    }

    override fun canShow(type: String): Boolean {
        val delayKey = appearanceDelayPrefixKey + type
        // If no delay was ever saved for the type, the alert is always allowed.
        if (preferencesProvider.contains(key = delayKey)) {
            val delay = preferencesProvider.getLong(key = delayKey)
            // Example: delay 3600 and last close at 1000 give true once now exceeds 4600. With no
            // stored click or close, the base time is 0.
            if (delay > 0) {
                // Shown again once the stored delay has passed since the last click or close
                return (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - delay) > getDelaySeconds(
                    type
                )
            } else {
                // When the delay is zero or negative, the alert is allowed only if this instance
                // has seen no click or close for the type. Times saved in earlier sessions are not
                // checked here.
                return !(clickedTimes.containsKey(type) || closeClickedTimes.containsKey(type))
            }
        }
        return true
    }

    /**
     * Returns the later of the last click and last close times, in seconds. A missing key counts
     * as 0, so it returns 0 when neither has been stored.
     */
    fun getDelaySeconds(type: String): Long {
        val lastClickTimeInSeconds =
            if (preferencesProvider.contains(key = appearanceClickedPrefixKey + type)) {
                preferencesProvider.getLong(key = appearanceClickedPrefixKey + type)
            } else {
                0L
            }

        val lastCloseClickTimeInSeconds = if (preferencesProvider.contains(
                key = appearanceCloseClickedPrefixKey + type
            )
        ) {
            preferencesProvider.getLong(key = appearanceCloseClickedPrefixKey + type)
        } else {
            0L
        }
        return max(lastClickTimeInSeconds, lastCloseClickTimeInSeconds)
    }
}
