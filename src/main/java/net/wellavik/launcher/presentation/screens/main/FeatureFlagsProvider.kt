/*
 * Each call gets the FeatureFlags instance from the Koin container reachable through the component
 * callbacks. The optional qualifier and parameters are forwarded to pick the definition.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.core.framework.flags.FeatureFlags
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FeatureFlagsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<FeatureFlags> {

    override fun invoke(): FeatureFlags = callbacks.getKoin().get(FeatureFlags::class, qualifier, parameters)
}
