/*
 * Supplies a PreferencesProvider by asking the Koin container, reached through the
 * ComponentCallbacks, on every invoke. The optional qualifier and parameter supplier are forwarded
 * untouched, and Koin's definition decides whether instances are shared.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider

class PreferencesProviderFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> PreferencesProvider {
    // Resolves the dependency through Koin
    override fun invoke(): PreferencesProvider =
        callbacks.getKoin().get(PreferencesProvider::class, qualifier, parameters)
}
