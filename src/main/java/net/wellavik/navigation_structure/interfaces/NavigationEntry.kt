package net.wellavik.navigation_structure.interfaces

/** A screen (a Fragment) held in a tab stack of the deep navigation. */
interface NavigationEntry
