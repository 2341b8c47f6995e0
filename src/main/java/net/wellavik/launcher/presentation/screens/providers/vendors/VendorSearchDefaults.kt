/*
 * Reads the last search's town id, which VendorsSearchState.close keeps, and always asks for
 * tracking.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

/** The filter picker's defaults: the city of the last vendor search, and tracked requests. */
object VendorSearchDefaults {
    fun defaultCity(): String? = VendorsSearchState.getCity()?.townId

    fun defaultFlag(): Boolean = true
}
