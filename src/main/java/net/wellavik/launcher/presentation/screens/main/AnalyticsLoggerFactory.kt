/*
 * Supplies an AnalyticsLogger on demand. Each invoke looks it up in the Koin container reached
 * through the stored ComponentCallbacks and passes the optional qualifier and parameters through
 * unchanged.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.libs.lib_tracking.log.AnalyticsLogger

class AnalyticsLoggerFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> AnalyticsLogger {
    // Resolves the dependency through Koin
    override fun invoke(): AnalyticsLogger =
        callbacks.getKoin().get(AnalyticsLogger::class, qualifier, parameters)
}
