/*
 * One category row of the filter picker. The adapter shows name ahead of title, shows count, and
 * flips isExpanded on a tap to show or hide the sectors.
 */
package net.wellavik.launcher.presentation.screens.providers.commons.model

import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup

/**
 * A category of the filter picker: its [title] and sectors ([items]); [selectAll] marks the
 * leading "all vendors" row.
 */
class FilterGroupUi(
    val title: String,
    val items: List<FilterGroup.Filter>
) : ProviderListItem {
    var name: String? = null
    var groupId: String? = null
    var sectorId: String? = null
    var count: Int? = null
    var selectAll: Boolean = false

    /** Whether the sectors are shown. */
    var isExpanded: Boolean = false
}
