/*
 * Looks up a NavigationFeatureToggle in Koin on every invoke through the held ComponentCallbacks.
 * The qualifier and parameter supplier pass to Koin untouched, so matching and construction follow
 * the Koin module's definition.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.core_navigation.navigation_structure.managers.NavigationFeatureToggle

class NavigationFeatureToggleFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> NavigationFeatureToggle {
    // Resolves the dependency through Koin
    override fun invoke(): NavigationFeatureToggle =
        callbacks.getKoin().get(NavigationFeatureToggle::class, qualifier, parameters)
}
