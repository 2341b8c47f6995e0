/*
 * Builds the Koin module for the navigation structure. It registers one DeepNavigationPlanner
 * exposed as DeepNavigationController and one FlipperNavigationToggle exposed as
 * NavigationFeatureToggle, each created once.
 */
package net.wellavik.core_navigation.navigation_structure.di

import net.wellavik.core_navigation.navigation_structure.managers.FlipperNavigationToggle
import net.wellavik.core_navigation.navigation_structure.managers.NavigationFeatureToggle
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationPlanner
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The flag stays a Lazy when handed to the planner, so building the module does not evaluate it.
 */
fun navigationStructureModule(isNavigationV2Enabled: Lazy<Boolean>) : Module {
    return module {
        single {
            DeepNavigationPlanner(0, null, 0, ArrayList(), false, isNavigationV2Enabled)
        } bind DeepNavigationController::class
        single {
            FlipperNavigationToggle(
                flipperManager = get(),
                flipperKaluesProvider = get()
            )
        } bind NavigationFeatureToggle::class
    }
}
