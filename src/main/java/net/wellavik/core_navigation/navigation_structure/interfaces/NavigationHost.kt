/*
 * Exposes a FragmentManager that may be null, and back-stack popping.
 */
package net.wellavik.core_navigation.navigation_structure.interfaces

import androidx.fragment.app.FragmentManager

interface NavigationHost {
    fun getFragmentManager(): FragmentManager?
    fun popBackStack()
}
