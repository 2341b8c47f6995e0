/*
 * Answers whether the update-app layer must be shown for a given current version by passing the
 * question straight to the repository.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer

import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

class HasToShowAppLayerImpl(
    private val updateAppLayerRepository: UpdateAppLayerRepository
) : HasToShowAppLayer {

    override fun hasToShowAppLayer(currentVersion: String): Boolean =
        updateAppLayerRepository.hasToShowAppLayer(currentVersion)
}
