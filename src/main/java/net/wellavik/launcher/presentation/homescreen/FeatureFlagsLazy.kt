/*
 * Resolves FeatureFlags from the given Koin scope, passing the stored qualifier and parameter
 * factory; each invocation does a fresh scope lookup, and nothing is cached here.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.core.framework.flags.FeatureFlags
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class FeatureFlagsLazy(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> FeatureFlags {
    override fun invoke(): FeatureFlags = scope.get(
        FeatureFlags::class,
        qualifier,
        parameters
    )
}
