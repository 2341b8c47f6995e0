package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.planner.libs.lib_debug_settings.DebugSettingsConfig

/**
 * Nothing is cached between invokes. The stored qualifier and parameters are forwarded as given on
 * every lookup, null included.
 */
class DebugSettingsConfigFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any?)?
) : () -> DebugSettingsConfig {
    // Resolves the dependency through Koin
    override fun invoke(): DebugSettingsConfig =
        org.koin.android.ext.android.a.a(callbacks).c().e(DebugSettingsConfig::class, qualifier, parameters)
}
