package net.wellavik.launcher.presentation.screens.providers.categories.model

/** A sector of a category, shown under it when the category is expanded. */
class SubCategoryItem(
    val groupId: String?,
    val sectorId: String?,
    val title: String?,
    val highlighted: Boolean?
)
