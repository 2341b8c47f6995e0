/*
 * Records through the repository that close was clicked on the update-app alert; calling the
 * instance as a function triggers it and returns nothing.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert

import net.wellavik.core.core_domain_updateapplayer.domain.repositories.UpdateAppLayerRepository

class MarkCloseClickedOnUpdateAppAlertImpl(
    private val updateAppLayerRepository: UpdateAppLayerRepository
) : MarkCloseClickedOnUpdateAppAlert {

    override fun invoke() {
        updateAppLayerRepository.markCloseClickedOnUpdateAppAlert()
    }
}
