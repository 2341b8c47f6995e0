/*
 * Gson model of the saved-vendors answer, kept by Keep so its field names match the JSON.
 * totalItems arrives separately from the list, and an empty list still counts as a valid answer.
 */
package net.wellavik.launcher.presentation.screens.providers.favorites.model

import androidx.annotation.Keep
import net.wellavik.launcher.models.Link

/**
 * The user's saved vendors as the directory sends them (field names as in the domain's
 * ProviderEntity.FavouriteGroup). The list rows are built from it: a header (section title and
 * count), the favourites and a footer (the "view all" button).
 */
@Keep
class FavouriteGroup(
    val sectionTitle: String? = null,
    val totalItems: Int? = null,
    val button: Link? = null,
    val items: List<Favourite>? = null
) {
    /** A response without a list is not a favourites answer. */
    val isValidResponse: Boolean
        get() = items != null

    /**
     * One saved vendor card; every field may be missing, so readers must handle nulls.
     */
    @Keep
    class Favourite(
        val companyId: String? = null,
        val title: String? = null,
        val description: String? = null,
        val image: String? = null,
        val icon: String? = null,
        val url: String? = null,
        val booked: Boolean? = null,
        val sectionTitle: String? = null,
        val sectionNumber: Int? = null,
        val buttonTitle: String? = null,
        val buttonUrl: String? = null
    )
}
