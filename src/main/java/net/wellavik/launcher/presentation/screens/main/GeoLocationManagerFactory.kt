package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.launcher.presentation.screens.webview.GeoLocationManager

/**
 * Every invoke repeats the lookup rather than caching a result. Qualifier and parameters are
 * forwarded as given, null included.
 */
class GeoLocationManagerFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any?)?
) : () -> GeoLocationManager {
    // Resolves the dependency through Koin
    override fun invoke(): GeoLocationManager =
        org.koin.android.ext.android.a.a(callbacks).c().e(GeoLocationManager::class, qualifier, parameters)
}
