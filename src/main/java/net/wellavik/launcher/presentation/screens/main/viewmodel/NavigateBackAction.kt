/*
 * Ignores its Int argument and pops the navigation host's back stack once per call.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationHost

class NavigateBackAction(
    private val navigationHost: NavigationHost,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        navigationHost.popBackStack()
    }
}
