/*
 * invoke only forwards to isAppInRecommendedVersion, so implementations override that method
 * alone.
 */
package net.wellavik.core.core_domain_updateapplayer.usecases.isappinrecommendedversion

interface IsAppInRecommendedVersion {
    fun isAppInRecommendedVersion(currentVersion: String): Boolean

    operator fun invoke(currentVersion: String): Boolean = isAppInRecommendedVersion(currentVersion)
}
