/*
 * Builds a NavigationEventsHelper for Koin by resolving a DeepNavigationController and an
 * EventTracker from the calling scope, with no qualifier. The parameters holder is never read, so
 * every call yields a new helper wired to whatever those two definitions supply.
 */
package net.wellavik.launcher.di

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.utils.NavigationEventsHelper
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import org.koin.core.scope.Scope

object DeepNavigationFactory : Lambda<NavigationEventsHelper>(2),
    Function2<Scope, org.koin.core.parameter.ParametersHolder, NavigationEventsHelper> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.ParametersHolder): NavigationEventsHelper {
        return NavigationEventsHelper(
            scope.get(DeepNavigationController::class, null, null),
            scope.get(EventTracker::class, null, null)
        )
    }
}
