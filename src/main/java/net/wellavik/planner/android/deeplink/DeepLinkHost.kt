/*
 * Reads a deferred deep link saved in preferences, consumes it, turns it into an https Uri and
 * passes it to a caller callback. It also has a helper that opens a destination activity with that
 * Uri. Implementers only supply the PreferencesProvider. handleDeferredDeepLink then works in a
 * fixed order: read, remove, normalize, call back.
 */
package net.wellavik.planner.android.deeplink

import android.app.Activity
import android.content.Context
import android.net.Uri
import net.wellavik.libraries.android.extensions.startActivityWithData
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

interface DeepLinkHost {

    fun getPreferencesProvider(): PreferencesProvider

    fun handleDeferredDeepLink(
        onValidDeepLink: (String, Uri) -> Unit,
        onNoDDLManagementNeeded: () -> Unit
    ) {
        val preferencesProvider = getPreferencesProvider()
        val deepLink = with(preferencesProvider) {
            getString("google.analytics.deferred.deeplink.prefs", "deeplink")
        }
        // A null value and an empty value both lead to onNoDDLManagementNeeded, so each call runs
        // exactly one of the two callbacks.
        if (deepLink != null) {
            if (deepLink.isNotEmpty()) {
                // The link is removed before the callback runs, so a later call finds nothing and
                // takes the no-link path.
                preferencesProvider.remove("google.analytics.deferred.deeplink.prefs", "deeplink")
                val uri = Uri.parse(deepLink).normalizeToHttps()
                onValidDeepLink(deepLink, uri)
            } else {
                onNoDDLManagementNeeded()
            }
        } else {
            onNoDDLManagementNeeded()
        }
    }

    fun Context.startDestinationActivity(
        destinationActivity: Class<out Activity>,
        data: Uri,
        flag: Boolean
    ) {
        startActivityWithData(
            destinationActivity = destinationActivity,
            data = data,
            finish = flag
        )
    }

    // Rewrites the scheme to https, or prefixes "https://" when the link has no scheme
    private fun Uri.normalizeToHttps(): Uri {
        return scheme?.let { currentScheme ->
            when {
                currentScheme == "https" -> this
                currentScheme.isEmpty() -> Uri.parse("https$this")
                else -> Uri.parse(toString().replaceFirst(currentScheme, "https"))
            }
        } ?: Uri.parse("https://${toString()}")
    }
}
