/*
 * Resolves DebugSettingsConfig from the Koin container reached through the given
 * ComponentCallbacks, passing on the optional qualifier and parameters. It keeps no result, so
 * each invoke asks Koin again.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.libs.lib_debug_settings.DebugSettingsConfig
import org.koin.android.ext.android.getKoin

private class DebugSettingsInjector(
    private val callbacks: android.content.ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any? {
    override fun invoke(): Any? {
        return callbacks.getKoin()
            .get<DebugSettingsConfig>(qualifier, parameters)
    }
}
