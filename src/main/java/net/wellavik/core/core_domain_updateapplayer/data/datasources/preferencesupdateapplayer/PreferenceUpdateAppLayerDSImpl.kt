/*
 * Decides whether to show an update layer. It compares the running version with a lazily supplied
 * recommended version and reads, from a named preferences store, the times the user last pressed
 * the layer's update or close button. The two mark methods store the current time in milliseconds
 * under separate keys, and reset removes both keys. A missing key reads back as 0, which counts as
 * never pressed. After a press the layer stays hidden until UpdateAppLayerThreshold.threshold()
 * milliseconds have passed since the later of the two presses, and an empty recommended version
 * turns the layer off entirely.
 */
package net.wellavik.core.core_domain_updateapplayer.data.datasources.preferencesupdateapplayer

import kotlin.math.max

import net.wellavik.core.core_domain_updateapplayer.data.model.UpdateAppLayerThreshold
import net.wellavik.libraries.base.extensions.ComparisonResult
import net.wellavik.libraries.base.extensions.compareVersion
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

import timber.log.Timber

internal class PreferenceUpdateAppLayerDSImpl(
    private val preferencesProvider: PreferencesProvider,
    private val preferencesName: String,
    private val updateRecommendationAlertVersion: Lazy<String>,
    private val userHasClickedOnUpdateAppAlertKey: String,
    private val userHasClickedOnCloseAppAlertKey: String,
) : PreferenceUpdateAppLayerDS {
    /**
     * The recommended version is read through Kotlin's Lazy, so its value is computed on first use
     * here or in isAppInRecommendedVersion and then reused.
     */
    override fun shouldShowUpdateAppLayer(currentVersion: String): Boolean = if (updateRecommendationAlertVersion.value.isNotEmpty()) {
        // Only ComparisonResult.MINOR leads on to the click checks. EQUALS, MAJOR or any other
        // result hides the layer.
        if (currentVersion.compareVersion(updateRecommendationAlertVersion.value) == ComparisonResult.MINOR) {
            // While no press is recorded, the layer is shown on every check, with no waiting
            // period.
            if (!hasClickedButtons()) {
                Timber.tag("UpdateAppLayer").d("Current version is minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion) & doesn't clicked buttons. Show Update App Layer")
                true
            } else {
                // Once either press is stored, the layer returns only after the threshold has
                // passed since the latest press.
                if (hasAchievedThreshold()) {
                    Timber.tag("UpdateAppLayer").d("Current version is minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion), has clicked buttons & has achieved threshold. Show Update App Layer")
                    true
                } else {
                    Timber.tag("UpdateAppLayer").d("Current version is minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion), has clicked buttons & doesn't achieved threshold. Don't show Update App Layer")
                    false
                }
            }
        } else {
            Timber.tag("UpdateAppLayer").d("Current version IS NOT minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion). Don't show Update App Layer")
            false
        }
    } else {
        Timber.tag("UpdateAppLayer").d("updateRecommendationAlertVersion is empty. Don't show Update App Layer")
        false
    }

    /**
     * Removing both timestamps makes hasClickedButtons false again. The next check then shows the
     * layer at once if the version is still MINOR.
     */
    override fun resetUserInteractions() {
        resetUpdateClicked()
        resetCloseClicked()
    }

    /**
     * A later close press overwrites this value, so only the most recent close counts toward the
     * threshold.
     */
    override fun markCloseClicked() {
        val currentTimeMillis = System.currentTimeMillis()
        preferencesProvider.putLong(
            preferencesName,
            userHasClickedOnCloseAppAlertKey,
            currentTimeMillis,
        )
        Timber.tag("UpdateAppLayer").d("markCloseClickedOnUpdateAppAlert: $currentTimeMillis")
    }

    /**
     * Stored under its own key; either key alone is enough for hasClickedButtons to be true.
     */
    override fun markUpdateClicked() {
        val currentTimeMillis = System.currentTimeMillis()
        preferencesProvider.putLong(
            preferencesName,
            userHasClickedOnUpdateAppAlertKey,
            currentTimeMillis,
        )
        Timber.tag("UpdateAppLayer").d("markUpdateClickedOnUpdateAppAlert: $currentTimeMillis")
    }

    /**
     * Unlike shouldShowUpdateAppLayer, an empty recommended version answers true here, treating
     * the app as up to date.
     */
    override fun isAppInRecommendedVersion(currentVersion: String): Boolean = if (updateRecommendationAlertVersion.value.isNotEmpty()) {
        val versionResult = currentVersion.compareVersion(updateRecommendationAlertVersion.value)
        // MINOR, or any result other than EQUALS or MAJOR, counts as not being in the recommended
        // version.
        val result = versionResult == ComparisonResult.EQUALS || versionResult == ComparisonResult.MAJOR
        Timber.tag("UpdateAppLayer").d("isAppInRecommendedVersion: $result (Current version: $currentVersion, versionResult: $versionResult).")
        result
    } else {
        Timber.tag("UpdateAppLayer").d("isAppInRecommendedVersion: true (Current version: $currentVersion & recommended is empty).")
        true
    }

    /**
     * Read from preferences on every access rather than cached, so a mark or reset is seen by the
     * next check; 0 is the default for a missing key.
     */
    private val closeClickedDate: Long
        get() = preferencesProvider.getLong(
            preferencesName,
            userHasClickedOnCloseAppAlertKey,
            0,
        )

    private val updateClickedDate: Long
        get() = preferencesProvider.getLong(
            preferencesName,
            userHasClickedOnUpdateAppAlertKey,
            0,
        )

    /**
     * Uses the later of the two presses. Example: close at 1,000 and update at 5,000 give
     * lastClicked 5,000. At time 8,000 the gap of 3,000 is compared with the threshold, and a gap
     * equal to the threshold already counts as reached.
     */
    private fun hasAchievedThreshold(): Boolean {
        val closeClicked = closeClickedDate
        val updateClicked = updateClickedDate
        val lastClicked = max(
            a = closeClicked,
            b = updateClicked,
        )
        val currentTimeMillis = System.currentTimeMillis()
        val hasAchievedThreshold = currentTimeMillis - lastClicked >= UpdateAppLayerThreshold.threshold()
        Timber.tag("UpdateAppLayer").d(
            "hasAchievedThreshold: $hasAchievedThreshold. CurrentTime: $currentTimeMillis, closeClickedDate: $closeClicked, updateClickedDate: $updateClicked, lastClicked: $lastClicked, Diff: ${currentTimeMillis - lastClicked} vs ${UpdateAppLayerThreshold.threshold()}",
        )
        return hasAchievedThreshold
    }

    private fun hasClickedButtons(): Boolean {
        // A stored value of 0 is treated the same as having no press at all.
        val hasClickedButton = closeClickedDate != 0L || updateClickedDate != 0L
        return hasClickedButton
    }

    private fun resetUpdateClicked() {
        preferencesProvider.remove(
            preferencesName,
            userHasClickedOnUpdateAppAlertKey,
        )
        Timber.tag("UpdateAppLayer").d("resetUserHasClickedOnUpdateAppAlert")
    }

    private fun resetCloseClicked() {
        preferencesProvider.remove(
            preferencesName,
            userHasClickedOnCloseAppAlertKey,
        )
        Timber.tag("UpdateAppLayer").d("resetUserHasClickedOnCloseAppAlert")
    }
}
