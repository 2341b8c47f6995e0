/*
 * Fetches the HomeAdapter from the given Koin scope whenever it is invoked, using the stored
 * qualifier and parameters exactly as they were passed to the constructor.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.planner.multi.home.presentation.adapters.HomeAdapter
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class HomeAdapterProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> HomeAdapter {

    override fun invoke(): HomeAdapter =
        scope.get(clazz = HomeAdapter::class, qualifier = qualifier, parameters = parameters)
}
