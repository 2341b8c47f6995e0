/*
 * Stateless mapping from directory entities to filter sections and town entities; a sector without
 * an id is dropped, so a section can end up with no options.
 */
package net.wellavik.domain.vendors.filters

import net.wellavik.core.core_domain_vendor.domain.entities.FilterGroupEntity
import net.wellavik.data.network.models.vendors.ProvidersCity

/** Turns the directory's filters and towns into the choices the filters screen offers. */
class VendorFilterMapper {

    /** A section per category, with a choice of "id_sector" per sector. */
    fun toSections(groups: List<FilterGroupEntity>): List<VendorFilterSection> = groups.map { group ->
        VendorFilterSection(group.name, group.items.orEmpty().mapNotNull { filter ->
            filter.sectorId?.let { VendorFilterOption(SECTOR_KEY, it, filter.name, filter.count) }
        })
    }

    /** The town as a place to filter by; its region is the name shown beside it. */
    fun toCities(cities: List<ProvidersCity>): List<FilterCitiesEntity> = cities.map { city ->
        FilterCitiesEntity(city.regionId, city.provinceId, city.townId, city.regionName, city.townName)
    }

    /**
     * Shared key so every sector option sets the same request parameter.
     */
    companion object {
        /**
         * Each sector option sets this key, with the sector id as the value of its
         * VendorFilterOption.
         */
        const val SECTOR_KEY = "id_sector"
    }
}
