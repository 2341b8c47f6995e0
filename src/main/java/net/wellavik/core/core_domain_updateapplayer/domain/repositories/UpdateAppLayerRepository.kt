/*
 * Repository contract for the update-app alert, matching PreferenceUpdateAppLayerDS method for
 * method under names that mention the alert.
 */
package net.wellavik.core.core_domain_updateapplayer.domain.repositories

interface UpdateAppLayerRepository {
    fun hasToShowAppLayer(currentVersion: String): Boolean
    fun isAppInRecommendedVersion(currentVersion: String): Boolean
    fun markCloseClickedOnUpdateAppAlert()
    fun markUpdateClickedOnUpdateAppAlert()
    fun resetUpdateAppButtonInteractions()
}
