/*
 * Resolves FeatureFlags from the held Koin scope on each call, forwarding the stored qualifier and
 * parameters, so the result depends on how that scope defines the type.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.core.framework.flags.FeatureFlags
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class FlagSystemProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> FeatureFlags {

    override fun invoke(): FeatureFlags =
        scope.get(clazz = FeatureFlags::class, qualifier = qualifier, parameters = parameters)
}
