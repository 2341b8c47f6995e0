/*
 * Use case matching UpdateAppLayerRepository.markUpdateClickedOnUpdateAppAlert; no argument, no
 * result.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.markupdateclickedonupdateappalert

interface MarkUpdateClickedOnUpdateAppAlert {
    operator fun invoke()
}
