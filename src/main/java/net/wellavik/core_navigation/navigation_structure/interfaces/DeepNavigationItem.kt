/*
 * A back-navigable deep navigation entry that also reports whether it is active.
 */
package net.wellavik.core_navigation.navigation_structure.interfaces

import net.wellavik.navigation_structure.interfaces.BackNavigable

interface DeepNavigationItem : BackNavigable {

    val isActive: Boolean
}
