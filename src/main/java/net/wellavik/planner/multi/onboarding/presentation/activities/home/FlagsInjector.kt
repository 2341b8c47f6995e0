package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import net.wellavik.core.framework.flags.FeatureFlags
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

/**
 * Each call queries the component's Koin instance for FeatureFlags with these parameters; nothing
 * is cached.
 */
class FlagsInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any)?
) : () -> Any? {
    override fun invoke(): Any? = callbacks.getKoin().c()
        .e(FeatureFlags::class, qualifier, parameters)
}
