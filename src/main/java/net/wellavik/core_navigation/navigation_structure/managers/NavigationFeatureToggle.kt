/*
 * A suspend check of whether a navigation feature is on, so callers need a coroutine.
 */
package net.wellavik.core_navigation.navigation_structure.managers

interface NavigationFeatureToggle {
    suspend fun isEnabled(): Boolean
}
