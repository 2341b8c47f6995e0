/*
 * Asks the repository to reset the recorded update-app button interactions; calling the instance
 * as a function triggers it and returns nothing.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions

import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

class ResetUpdateAppButtonInteractionsImpl(
    private val updateAppLayerRepository: UpdateAppLayerRepository
) : ResetUpdateAppButtonInteractions {

    override fun invoke() {
        updateAppLayerRepository.resetUpdateAppButtonInteractions()
    }
}
