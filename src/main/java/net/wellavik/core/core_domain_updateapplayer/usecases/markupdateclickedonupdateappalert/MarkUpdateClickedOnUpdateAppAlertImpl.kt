/*
 * Records through the repository that update was clicked on the update-app alert; calling the
 * instance as a function triggers it and returns nothing.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert

import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

class MarkUpdateClickedOnUpdateAppAlertImpl(
    private val updateAppLayerRepository: UpdateAppLayerRepository
) : MarkUpdateClickedOnUpdateAppAlert {

    override fun invoke() {
        updateAppLayerRepository.markUpdateClickedOnUpdateAppAlert()
    }
}
