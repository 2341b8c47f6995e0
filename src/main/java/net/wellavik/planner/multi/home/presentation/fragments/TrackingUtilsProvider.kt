/*
 * Resolves TrackingApi from the given Koin scope on each call with the stored qualifier and
 * parameters, so the scope decides whether the same instance comes back.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.libs.lib_tracking.utils.TrackingApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class TrackingUtilsProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> TrackingApi {

    override fun invoke(): TrackingApi =
        scope.get(clazz = TrackingApi::class, qualifier = qualifier, parameters = parameters)
}
