/*
 * Passes each update layer request straight to the preference data source, one call per method,
 * with no state or logic of its own. Repository names map to the data source's names, such as
 * hasToShowAppLayer to shouldShowUpdateAppLayer and resetUpdateAppButtonInteractions to
 * resetUserInteractions.
 */
package net.wellavik.core.core_domain_updateapplayer.data.repositories

import net.wellavik.core.core_domain_updateapplayer.data.datasources.preferencesupdateapplayer.PreferenceUpdateAppLayerDS
import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

internal class UpdateAppLayerRepositoryImpl(
    private val preferenceUpdateAppLayerDS: PreferenceUpdateAppLayerDS,
) : UpdateAppLayerRepository {

    override fun hasToShowAppLayer(currentVersion: String): Boolean =
        preferenceUpdateAppLayerDS.shouldShowUpdateAppLayer(currentVersion)

    override fun resetUpdateAppButtonInteractions() {
        preferenceUpdateAppLayerDS.resetUserInteractions()
    }

    override fun markCloseClickedOnUpdateAppAlert() {
        preferenceUpdateAppLayerDS.markCloseClicked()
    }

    override fun markUpdateClickedOnUpdateAppAlert() {
        preferenceUpdateAppLayerDS.markUpdateClicked()
    }

    override fun isAppInRecommendedVersion(currentVersion: String): Boolean =
        preferenceUpdateAppLayerDS.isAppInRecommendedVersion(currentVersion)
}
