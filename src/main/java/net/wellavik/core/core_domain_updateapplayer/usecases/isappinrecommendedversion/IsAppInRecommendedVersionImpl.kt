/*
 * Reports whether a given current version is the recommended one, leaving the whole check to the
 * injected repository; visible only inside its module.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion

import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

internal class IsAppInRecommendedVersionImpl(
    private val updateAppLayerRepository: UpdateAppLayerRepository
) : IsAppInRecommendedVersion {
    override fun isAppInRecommendedVersion(currentVersion: String): Boolean =
        updateAppLayerRepository.isAppInRecommendedVersion(currentVersion)
}
