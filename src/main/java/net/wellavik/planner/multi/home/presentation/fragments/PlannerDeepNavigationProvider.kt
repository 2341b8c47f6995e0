/*
 * Resolves PlannerDeepNavigation from the supplied Koin scope on each invocation, applying the
 * stored qualifier and parameters, so each call follows whatever lifetime the scope gives that
 * definition.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class PlannerDeepNavigationProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PlannerDeepNavigation {

    override fun invoke(): PlannerDeepNavigation =
        scope.get(clazz = PlannerDeepNavigation::class, qualifier = qualifier, parameters = parameters)
}
