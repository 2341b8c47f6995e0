/*
 * Decides what a tap in the categories list does, calling the providers screen's showSummary with
 * the ids of the tapped category or sector.
 */
package net.wellavik.launcher.presentation.screens.providers.categories

import net.wellavik.launcher.presentation.screens.providers.ProvidersView
import net.wellavik.launcher.presentation.screens.providers.categories.adapter.CategoriesAdapter
import net.wellavik.launcher.presentation.screens.providers.categories.model.CategoryItem
import net.wellavik.launcher.presentation.screens.providers.categories.model.SubCategoryItem

/**
 * A category with sectors opens or closes its sector list; one without opens its vendors. A sector
 * opens the vendors of that sector.
 */
class CategoriesItemListener : CategoriesAdapter.ItemListener {
    override fun onCategoryClicked(screen: ProvidersView, category: CategoryItem) {
        // A null sector list and an empty one both fall through to opening the vendors. Toggling
        // only flips the flag; the adapter redraws afterwards.
        if (!category.items.isNullOrEmpty()) {
            category.isExpanded = !category.isExpanded
        } else {
            screen.showSummary(category.title, category.id, category.groupId, category.sectorId)
        }
    }

    override fun onSubCategoryClicked(screen: ProvidersView, category: CategoryItem, subCategory: SubCategoryItem) {
        // The category's own id goes along with the sector's group and sector ids.
        screen.showSummary(subCategory.title, category.id, subCategory.groupId, subCategory.sectorId)
    }
}
