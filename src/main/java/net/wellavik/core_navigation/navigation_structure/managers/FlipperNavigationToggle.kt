package net.wellavik.core_navigation.navigation_structure.managers

import net.wellavik.libs.lib_flipper.manager.FlipperManager
import net.wellavik.planner.cpp.FlipperKaluesProvider

/**
 * Implementation of NavigationFeatureToggle that holds a FlipperManager
 */
class FlipperNavigationToggle(
    private val flipperManager: FlipperManager,
    flipperKaluesProvider: FlipperKaluesProvider
) : NavigationFeatureToggle {
    /**
     * Always reports the feature as disabled
     *
     * @return false
     */

    override suspend fun isEnabled() = false
}
