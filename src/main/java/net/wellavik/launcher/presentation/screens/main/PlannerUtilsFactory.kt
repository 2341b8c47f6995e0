package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import net.wellavik.planner.android.utils.PlannerUtils

/**
 * No caching happens here, so every invoke repeats the lookup with the stored qualifier and
 * parameters.
 */
class PlannerUtilsFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any?)?
) : () -> PlannerUtils {
    // Resolves the dependency through Koin
    override fun invoke(): PlannerUtils =
        org.koin.android.ext.android.a.a(callbacks).c().e(PlannerUtils::class, qualifier, parameters)
}
