/*
 * Use case matching UpdateAppLayerRepository.markCloseClickedOnUpdateAppAlert; no argument, no
 * result.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.markcloseclickedonupdateappalert

interface MarkCloseClickedOnUpdateAppAlert {
    operator fun invoke()
}
