/*
 * Yields a GeoLocationManager from Koin each time it is invoked, using the given
 * ComponentCallbacks to reach the container. If no definition matches, Koin's get throws instead
 * of returning null.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.launcher.presentation.screens.webview.GeoLocationManager

class GeoLocationManagerFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> GeoLocationManager {
    // Resolves the dependency through Koin
    override fun invoke(): GeoLocationManager =
        callbacks.getKoin().get(GeoLocationManager::class, qualifier, parameters)
}
