/*
 * Represents a row of a filter section and the rules that decide whether it is shown. isEnabled
 * reads the row's Visibility; for a VISIBLE_WHEN_EMPTY row it also reads the other rows of its
 * group. The group's itemCount sums these flags, so changing any row's visibility can change how
 * many children the section reports.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded.model

/**
 * A row of a [FilterExpandedGroup]: a choice that sets the request parameter [key] to [value] when
 * [checked]. [dataType] tells how the choice goes into the filters handed back.
 */
class FilterExpandedItem(
    val group: FilterExpandedGroup,
    val title: String?,
    val key: String,
    val dataType: DataType,
    val type: ItemType,
    val value: Any?,
    var checked: Boolean = false,
    var visibility: Visibility = Visibility.VISIBLE,
) {
    enum class ItemType { NONE, CHECK_BOX, CALENDAR, LOCATION_SEARCH_BOX, URL, NO_RESULTS }

    /** SINGLE: one value for its key (picking it drops the others); LIST: one of several; DATE: a day of the group's key. */
    enum class DataType { SINGLE, LIST, DATE }

    /** VISIBLE_WHEN_EMPTY rows show only while no row of the group is VISIBLE (e.g. "no results"). */
    enum class Visibility { VISIBLE, INVISIBLE, VISIBLE_WHEN_EMPTY, ALWAYS_VISIBLE }

    /** A day picked in a calendar, as yyyyMMdd. */
    val dateKey: String? get() = key.takeIf { dataType == DataType.DATE }

    /**
     * For example, a group with two INVISIBLE places and a VISIBLE_WHEN_EMPTY row enables only
     * that row; once one place turns VISIBLE, that row drops out. ALWAYS_VISIBLE rows do not count
     * as VISIBLE here, so they never hide it.
     */
    val isEnabled: Boolean
        get() = when (visibility) {
            Visibility.VISIBLE, Visibility.ALWAYS_VISIBLE -> true
            Visibility.INVISIBLE -> false
            Visibility.VISIBLE_WHEN_EMPTY -> group.items.none { it.visibility == Visibility.VISIBLE }
        }
}
