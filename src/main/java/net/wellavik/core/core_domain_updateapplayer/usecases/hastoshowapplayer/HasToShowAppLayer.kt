/*
 * invoke only forwards to hasToShowAppLayer, so implementations override that method alone.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.hastoshowapplayer

interface HasToShowAppLayer {
    fun hasToShowAppLayer(currentVersion: String): Boolean

    operator fun invoke(currentVersion: String): Boolean = hasToShowAppLayer(currentVersion)
}
