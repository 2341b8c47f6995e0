/*
 * Supplies a screen's name, id and tag as strings.
 */
package net.wellavik.core_navigation.navigation_structure.interfaces

interface NavigationLabels {
    fun getScreenName(): String
    fun getScreenId(): String
    fun getScreenTag(): String
}
