/*
 * Holds the directory's filter categories, each with its own ids, count and nested filters. Every
 * field is nullable with a default, so absent values stay null.
 */
package net.wellavik.launcher.presentation.screens.providers.filters.model

import androidx.annotation.Keep

/** A category of the directory filters with its sectors, and how many vendors each holds. */
@Keep
class FilterGroup(
    val name: String? = null,
    val groupId: String? = null,
    val sectorId: String? = null,
    val count: Int? = null,
    val items: List<Filter>? = null
) {
    /**
     * Carries the same ids and count as its group, one level down.
     */
    @Keep
    class Filter(
        val name: String? = null,
        val groupId: String? = null,
        val sectorId: String? = null,
        val count: Int? = null
    ) {
        /** Whether this is the filter the list was opened with. */
        @Transient
        var current: Boolean = false
    }
}
