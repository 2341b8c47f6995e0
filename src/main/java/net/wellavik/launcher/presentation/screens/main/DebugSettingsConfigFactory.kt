/*
 * Lazily resolves a DebugSettingsConfig from Koin through the held ComponentCallbacks. The
 * qualifier and parameter supplier, either of which may be null, are forwarded as given, and every
 * invoke repeats the lookup.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.libs.lib_debug_settings.DebugSettingsConfig

class DebugSettingsConfigFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> DebugSettingsConfig {
    // Resolves the dependency through Koin
    override fun invoke(): DebugSettingsConfig =
        callbacks.getKoin().get(DebugSettingsConfig::class, qualifier, parameters)
}
