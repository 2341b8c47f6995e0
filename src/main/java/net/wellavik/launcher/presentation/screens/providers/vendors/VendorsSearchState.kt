/*
 * Holds the last vendor search in one process-wide object that the lists and the filter picker
 * both read and write. setGroupId also marks a list active, pause clears only that mark, and close
 * clears the search but keeps the city. A later list or the picker therefore still starts in that
 * city.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * The vendor search shown last, shared by the vendor lists and the filter picker: its category
 * (group and sector), title and city, and whether it was a broad (text) search.
 */
object VendorsSearchState {
    private var groupId: String? = null
    private var sectorId: String? = null
    private var title: String? = null
    private var city: Provider.City? = null
    private var broadSearch: Boolean = false
    /**
     * Set to true only by setGroupId; the other setters leave it alone.
     */
    private var active: Boolean = false

    fun getGroupId(): String? = groupId

    fun setGroupId(groupId: String?) {
        this.groupId = groupId
        active = true
    }

    fun getSectorId(): String? = sectorId

    fun setSectorId(sectorId: String?) {
        this.sectorId = sectorId
    }

    fun getTitle(): String? = title

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getCity(): Provider.City? = city

    fun setCity(city: Provider.City?) {
        this.city = city
    }

    /** The directory sends 1 for a broad search. */
    fun setBroadSearch(broadSearch: Int?) {
        // Any value other than 1, null included, means not broad.
        this.broadSearch = broadSearch == 1
    }

    fun isBroadSearch(): Boolean = broadSearch

    /** Whether a vendor list is on screen. */
    fun isActive(): Boolean = active

    fun pause() {
        active = false
    }

    /** The list was closed: its search is forgotten. */
    fun close() {
        active = false
        groupId = null
        sectorId = null
        title = null
        broadSearch = false
    }
}
