/*
 * Koin definition that builds a GeoLocationManager, taking its home URL from this definition's
 * constructor and its other four dependencies from the scope.
 */
package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.presentation.core.navigation.NavigationRouter2
import net.wellavik.launcher.presentation.screens.webview.GeoLocationManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The url string is fixed when this definition object is created, so every GeoLocationManager it
 * produces gets the same vendorsTabHomeUrl. The parameters holder is never consulted.
 */
internal class WebViewDefinition(
    private val url: String,
) : (Scope, ParametersHolder) -> GeoLocationManager {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): GeoLocationManager =
        GeoLocationManager(
            appContext = scope.get<Context>(),
            navigator = scope.get<NavigationRouter2>(),
            vendorsTabHomeUrl = url,
            flagSystemManager = scope.get<FeatureFlags>(),
            preferencesProvider = scope.get<PreferencesProvider>(),
        )
}
