/*
 * A row model for the categories list: either a search box or a category with its sectors. Only
 * isExpanded changes after creation, and a tap flips it.
 */
package net.wellavik.launcher.presentation.screens.providers.categories.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** A row of the categories list: a search box (top or bottom) or a vendor category with its sectors. */
class CategoryItem(
    val kind: CategoryKind = CategoryKind.CATEGORY,
    val id: String? = null,
    val groupId: String? = null,
    val sectorId: String? = null,
    val thumb: String? = null,
    val title: String? = null,
    val descSector: String? = null,
    val subCategories: List<SubCategoryItem>? = null,
    val highlighted: Boolean? = null,
    val tracking: NativeDataTracking? = null
) {
    /**
     * The adapter pins TOP_SEARCH_BOX as the header. BOTTOM_SEARCH_BOX and CATEGORY rows share the
     * category layout, but only CATEGORY rows take taps.
     */
    enum class CategoryKind {
        TOP_SEARCH_BOX,
        BOTTOM_SEARCH_BOX,
        CATEGORY
    }

    /** Whether the sectors are shown under the category. */
    var isExpanded: Boolean = false

    /**
     * The sectors under another name; null when the category has none.
     */
    val items: List<SubCategoryItem>?
        get() = subCategories

    /** The icon resource is named after the thumb image, e.g. ".../group1.png" gives "group1". */
    val icon: String
        get() = thumb?.substringAfterLast('/')?.substringBeforeLast('.').orEmpty()
}
