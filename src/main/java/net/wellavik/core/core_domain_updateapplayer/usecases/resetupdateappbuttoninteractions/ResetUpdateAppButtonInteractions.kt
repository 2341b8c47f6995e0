/*
 * Use case matching UpdateAppLayerRepository.resetUpdateAppButtonInteractions; no argument, no
 * result.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.resetupdateappbuttoninteractions

interface ResetUpdateAppButtonInteractions {
    operator fun invoke()
}
