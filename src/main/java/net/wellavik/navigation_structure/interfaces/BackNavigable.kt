package net.wellavik.navigation_structure.interfaces

/**
 * Interface used for self navigation components
 * */
interface BackNavigable {
    fun canGoBack(): Boolean
    fun goBack(): Boolean
}
