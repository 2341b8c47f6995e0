package net.wellavik.core_navigation.navigation_structure.interfaces

/** A screen that hides the bottom navigation while it is on top. */
interface NavigationContainerScreen
