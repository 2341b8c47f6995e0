/*
 * Preferences contract behind the update-app alert: the version checks take the running version
 * string, while the mark and reset calls take nothing.
 */
package net.wellavik.core.core_domain_updateapplayer.data.datasources.preferencesupdateapplayer

interface PreferenceUpdateAppLayerDS {
    fun shouldShowUpdateAppLayer(currentVersion: String): Boolean
    fun isAppInRecommendedVersion(currentVersion: String): Boolean
    fun markCloseClicked()
    fun markUpdateClicked()
    fun resetUserInteractions()
}
