/*
 * Casts each navigation item to WebFragment, keeping order; an item of any other type throws
 * ClassCastException.
 */
package net.wellavik.launcher.presentation.screens.webview

import net.wellavik.core_navigation.navigation_structure.interfaces.DeepNavigationItem
import net.wellavik.planner.ui.fragments.web.WebFragment

class WebFragmentMapper {
    fun toWebFragments(
        input: List<DeepNavigationItem>
    ): List<WebFragment> = input.map { it as WebFragment }
}
