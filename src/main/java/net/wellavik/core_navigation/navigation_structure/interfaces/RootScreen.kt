package net.wellavik.core_navigation.navigation_structure.interfaces

/** A core screen of the root tab: pushing another one pops back to it instead. */
interface RootScreen
