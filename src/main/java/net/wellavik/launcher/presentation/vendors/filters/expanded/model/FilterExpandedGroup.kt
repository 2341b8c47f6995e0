/*
 * Models a section of the expanded filters as the thoughtbot expandable list sees it. It has its
 * own growable row list and an itemCount that counts only enabled rows. The library reads rows
 * added to items as the group's children. refresh passes the group to the callback given by its
 * builder, so the screen can redraw.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded.model

import androidx.lifecycle.MutableLiveData
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * A section of the expanded vendor filters: its rows ([items]) and how it is shown ([type]). [key]
 * is the request parameter its dated rows fill. Only the enabled rows count as children, so a
 * place typed into a cities group hides the rows that don't match it.
 */
class FilterExpandedGroup(
    title: String?,
    val type: GroupType,
    val key: String? = null,
    private val onRefresh: (FilterExpandedGroup) -> Unit = {},
) : ExpandableGroup<FilterExpandedItem>(title, mutableListOf()) {

    enum class GroupType { NONE, DEFAULT, LOCATION, CALENDAR, CITIES, BROWSER, HEADER }

    // super.items is the mutableListOf() passed to the constructor, so the cast holds and rows can
    // be added after construction.
    @Suppress("UNCHECKED_CAST")
    override val items: MutableList<FilterExpandedItem>
        get() = super.items as MutableList<FilterExpandedItem>

    // Counts the VISIBLE and ALWAYS_VISIBLE rows, plus any VISIBLE_WHEN_EMPTY row while no row is
    // VISIBLE.
    override val itemCount: Int get() = items.count { it.isEnabled }

    /** Kept up to date by the list as the user opens and closes the section. */
    val isExpanded = MutableLiveData(false)

    var isVisible: Boolean = true

    /** The titles of the rows picked, shown under the section's title. */
    val summary: String?
        get() = items.filter { it.checked && it.title != null }.joinToString(", ") { it.title!! }.ifEmpty { null }

    /** Tells the screen that the rows or their choices changed. */
    fun refresh() = onRefresh(this)
}
