package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.libs.lib_tracking.log.AnalyticsLogger

/**
 * Every invoke repeats the lookup, so nothing is held between calls. Qualifier and parameters pass
 * through as given.
 */
class AnalyticsLoggerFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any?)?
) : () -> AnalyticsLogger {
    // Resolves the dependency through Koin
    override fun invoke(): AnalyticsLogger =
        org.koin.android.ext.android.a.a(callbacks).c().e(AnalyticsLogger::class, qualifier, parameters)
}
