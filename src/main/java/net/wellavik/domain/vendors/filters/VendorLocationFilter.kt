/*
 * Fetches the towns matching the typed text and maps them to filter places.
 */
package net.wellavik.domain.vendors.filters

import io.reactivex.Single
import net.wellavik.data.network.service.vendors.VendorFiltersService

/** The towns a vendor search can be narrowed to. */
class VendorLocationFilter(
    private val service: VendorFiltersService,
    private val mapper: VendorFilterMapper,
) {
    /**
     * A missing response or results list becomes an empty list, not an error; transport errors
     * still fail the Single.
     */
    fun getCities(countryId: Int, text: String?): Single<List<FilterCitiesEntity>> =
        service.getCities(countryId, text).map { mapper.toCities(it.response?.results.orEmpty()) }
}
