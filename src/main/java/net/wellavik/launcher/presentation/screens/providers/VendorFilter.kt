/*
 * The city search box of a vendor list implements this so loaded cities reach it and its drop-down
 * can be closed, back included.
 */
package net.wellavik.launcher.presentation.screens.providers

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/** The city search box of a vendor list: the cities found for its text, and its drop-down. */
interface VendorFilter {
    /** The cities found for [query] (null when the search failed); [cached] when they are the saved ones. */
    fun onCitiesLoaded(cities: MutableList<Provider.City>?, query: String?, cached: Boolean)

    /** Drops the shown cities. */
    fun refresh()

    fun hideDropDown()

    fun hasFocus(): Boolean

    /** Back while the drop-down shows closes it. */
    fun onBackPressed() = hideDropDown()
}
