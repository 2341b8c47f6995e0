package net.wellavik.launcher.utils

import net.wellavik.launcher.environment.providers.EnvironmentProvider

/** The launcher's rules about the site's pages. */
class LauncherConfig(private val environmentProvider: EnvironmentProvider) {
    /** The app keeps the session cookies of the site's own pages only. */
    fun shouldSaveCookies(url: String): Boolean = environmentProvider.isOwnDomainUrl(url)
}
