/*
 * Holds the starting state of the expanded vendor filters and builds the sections from it.
 * placesGroup and checkBoxGroup check a row when it matches the preset town or the list's query.
 * buildResult then walks the checked rows of every section and builds the map of filters. The
 * checked state is decided only when a section is built, so query and city must be set before the
 * groups are made.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded.model

import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.domain.vendors.filters.FilterCitiesEntity
import net.wellavik.domain.vendors.filters.VendorFilterSection
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedGroup.GroupType
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedItem.DataType
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedItem.ItemType
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedItem.Visibility

/**
 * What the expanded filters start from (the vendor list's query, the place typed in the search, a
 * preset town) and how they turn into sections and back into the filters handed to the list.
 */
class ExpandedFiltersModel {
    /**
     * A value may be single or an Iterable; isPicked compares both by their toString form.
     */
    var query: Map<String, Any?> = emptyMap()
    var locationQuery: String? = null
    /**
     * When set, its townId takes precedence over the query's id_poblacion in townId.
     */
    var city: ProvidersCity? = null

    /** The vendor list's category. */
    val groupId: String? get() = query["id_grupo"]?.toString()

    /** The preset town, else the list's. */
    val townId: String? get() = city?.townId ?: query["id_poblacion"]?.toString()

    /** Whether the list's query already picks [value] for [key] (as its value or one of its values). */
    private fun isPicked(key: String, value: Any?): Boolean = when (val current = query[key]) {
        is Iterable<*> -> current.any { it?.toString() == value?.toString() }
        // A key missing from the query picks nothing.
        null -> false
        else -> current.toString() == value?.toString()
    }

    /** The places section, its rows picked from the preset town; [noResults] is shown when the text typed matches none. */
    fun placesGroup(title: String, cities: List<FilterCitiesEntity>, noResults: String, onRefresh: (FilterExpandedGroup) -> Unit) =
        FilterExpandedGroup(title, GroupType.CITIES, LOCATION_KEY, onRefresh).apply {
            cities.forEach {
                // Each place found becomes a URL row keyed LOCATION_KEY that carries the whole
                // entity as its value, checked when its cityId equals townId.
                items += FilterExpandedItem(this, it.townName, LOCATION_KEY, DataType.SINGLE, ItemType.URL, it, it.cityId == townId)
            }
            // The no-results row is always added last; being VISIBLE_WHEN_EMPTY, it counts as a
            // child only while no place row is VISIBLE.
            items += FilterExpandedItem(this, noResults, NO_RESULTS_KEY, DataType.SINGLE, ItemType.NO_RESULTS, null,
                visibility = Visibility.VISIBLE_WHEN_EMPTY)
        }

    /** A section of check boxes, those the list's query has picked already checked. */
    fun checkBoxGroup(section: VendorFilterSection, dataType: DataType, onRefresh: (FilterExpandedGroup) -> Unit) =
        FilterExpandedGroup(section.title, GroupType.DEFAULT, null, onRefresh).apply {
            section.options.forEach {
                // Appends the option's count in brackets when one is given; for example, "Outdoor"
                // with count 4 becomes "Outdoor (4)".
                val title = it.count?.let { count -> "${it.title} ($count)" } ?: it.title
                // Every row of the section takes the same dataType, and its checked state comes
                // from the list's query.
                items += FilterExpandedItem(this, title, it.key, dataType, ItemType.CHECK_BOX, it.value, isPicked(it.key, it.value))
            }
        }

    /** The filters picked: a single value per SINGLE key, a list per LIST key, the days per calendar section. */
    fun buildResult(groups: List<FilterExpandedGroup>): HashMap<String, Any?> {
        // A HashMap, so the order of the sections does not set the order of the keys.
        val result = HashMap<String, Any?>()
        groups.forEach { group ->
            group.items.filter { it.checked }.forEach { item ->
                when (item.dataType) {
                    // A later checked SINGLE row with the same key, in any group, overwrites an
                    // earlier one.
                    DataType.SINGLE -> result[item.key] = item.value
                    // LIST rows sharing a key gather into one list in row order; duplicate values
                    // are kept.
                    DataType.LIST -> list(result, item.key) += item.value
                    // DATE rows are stored under the group's key rather than the row's, and their
                    // dateKey is the value stored; a group with no key drops its dates.
                    DataType.DATE -> group.key?.let { list(result, it) += item.dateKey }
                }
            }
        }
        // A key with no checked row is absent from the map rather than empty.
        return result
    }

    /**
     * Creates the list on the first use of a key and returns that same list afterwards, so values
     * are appended in place.
     */
    @Suppress("UNCHECKED_CAST")
    private fun list(result: HashMap<String, Any?>, key: String) = result.getOrPut(key) { ArrayList<Any?>() } as ArrayList<Any?>

    companion object {
        /** The key the vendor list reads a picked place from. */
        const val LOCATION_KEY = "location"
        private const val NO_RESULTS_KEY = "noResults"
    }
}
