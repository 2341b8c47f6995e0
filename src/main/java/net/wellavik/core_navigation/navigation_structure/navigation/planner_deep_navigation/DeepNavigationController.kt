/*
 * Extends the shared deep navigation contract with Android-side operations. These cover listing
 * and indexing navigation items, tab visibility, moving forward or replacing, and the deep link
 * target and current fragment. The host's FragmentManager and container id are supplied through
 * init.
 */
package net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation

import androidx.fragment.app.FragmentManager
import net.wellavik.core_navigation.navigation_structure.interfaces.DeepNavigationItem
import net.wellavik.core_navigation.navigation_structure.interfaces.ModalScreen
import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationHost
import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationLabels
import net.wellavik.navigation_structure.interfaces.NavigationEntry

interface DeepNavigationController : net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController {

    /**
     * The result is nullable, so callers must handle both null and an empty list.
     */
    fun getNavigationItems(): List<DeepNavigationItem>?

    fun clearDeepNavigation()

    fun isInboxHomeScreenInTheList(requiredIndex : Int = 0) : Boolean

    fun isTabVisible(tabIndex: Int): Boolean

    fun returnToVendorsFragment(index: Int = 1): NavigationEntry?

    fun handleNavigation(forward: Boolean, replace: Boolean) : Boolean

    /**
     * Returns null when no item is available at the index, so callers must check before reading
     * labels.
     */
    fun getNavigationItem(index: Int): NavigationLabels?

    fun getDeepLinkTarget(): ModalScreen?

    fun getCurrentFragment(): NavigationHost?

    /** Attaches the host's fragment manager and the container view the tab screens are added to. */
    fun init(fragmentManager: FragmentManager, containerId: Int)
}
