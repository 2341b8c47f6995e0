/*
 * Marks a screen that other code can tell to refresh itself.
 */
package net.wellavik.core_navigation.navigation_structure.interfaces

interface ReloadableScreen {
    fun reload()
}
