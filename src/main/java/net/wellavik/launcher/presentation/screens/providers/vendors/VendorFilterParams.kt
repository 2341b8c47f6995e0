/*
 * Packs the filter request into FilterParams. buildParams stores groupId in the first slot and
 * sectorId in the sixth, each null when empty; city and track go in as given, and the other slots
 * stay null. Each getter returns one slot by position, so getBudgetParam yields the group id and
 * getGuestsParam the sector id.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

/**
 * The query of the directory filters for the current category and place. The getters return, in
 * this order, the category (group) id, the vendor id, the price, the city, the locale and the
 * tracking id the directory expects, and whether the request is tracked.
 */
interface VendorFilterParams {

    class FilterParams(
        private val categoryId: String?,
        private val vendorId: String?,
        private val price: String?,
        private val city: String?,
        private val locale: String?,
        private val trackingId: String?,
        private val track: Boolean?
    ) {
        fun getBudgetParam(): String? = categoryId
        fun getLocationParam(): String? = vendorId
        fun getStyleParam(): String? = price
        fun getPriceParam(): String? = city
        fun getSectorParam(): String? = locale
        fun getGuestsParam(): String? = trackingId
        /**
         * Null when no track flag was given.
         */
        fun isEnabled(): Boolean? = track
    }

    /** The filters of [groupId] (all groups when null) in [city]; [sectorId] is the one picked. */
    fun buildParams(sectorId: String?, groupId: String?, city: String?, track: Boolean?): FilterParams =
        FilterParams(groupId?.ifEmpty { null }, null, null, city, null, sectorId?.ifEmpty { null }, track)
}
