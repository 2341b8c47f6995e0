package net.wellavik.core_navigation.navigation_structure.interfaces

/** The first screen of a flow in the root tab: pushing another one pops back to it instead. */
interface FlowScreen
